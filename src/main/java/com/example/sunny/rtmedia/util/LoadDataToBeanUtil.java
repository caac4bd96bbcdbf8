/*
 * Turns JSON text and JSONObjects into bean objects by copying named keys into setters. Each list
 * method parses a JSON array string and passes each element to its matching single-object method,
 * adding results in array order. Required keys are read with get* calls, so a missing or mistyped
 * key throws JSONException and the whole list call fails with no partial result. A few keys are
 * optional, handled with optString or has(). JSON booleans such as istibet are stored as 1 for
 * true and 0 for false.
 */
package com.example.sunny.rtmedia.util;

import com.example.sunny.rtmedia.bean.CategoryBean;
import com.example.sunny.rtmedia.bean.CommentBean;
import com.example.sunny.rtmedia.bean.FavoriteBean;
import com.example.sunny.rtmedia.bean.LanguageBean;
import com.example.sunny.rtmedia.bean.LiveContentBean;
import com.example.sunny.rtmedia.bean.MyCommentBean;
import com.example.sunny.rtmedia.bean.NewsBean;
import com.example.sunny.rtmedia.bean.NewsCategoryBean;
import com.example.sunny.rtmedia.bean.NewsContentBean;
import com.example.sunny.rtmedia.bean.PictureUrlBean;
import com.example.sunny.rtmedia.bean.PosterBean;
import com.example.sunny.rtmedia.bean.RelationBean;
import com.example.sunny.rtmedia.bean.UserBean;
import com.example.sunny.rtmedia.bean.WeatherBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对json数据进行处理工具类
 */
public class LoadDataToBeanUtil {
    /**
     * 数据转为单个新闻分类NewsCategoryBean
     */
    public static NewsCategoryBean loadDataToNewsCategoryBean(JSONObject json) throws JSONException {
        // Keys are matched case-sensitively, so this expects "CatID", "CatName", "CatType" and
        // "ModelName" in exactly this capitalization; getInt also accepts a numeric string such as
        // "12" and yields 12.
        NewsCategoryBean bean = new NewsCategoryBean();
        bean.setCatID(json.getInt("CatID"));
        bean.setCatName(json.getString("CatName"));
        bean.setCatType(json.getString("CatType"));
        bean.setModelName(json.getString("ModelName"));
        return bean;
    }

    /**
     * 数据转为新闻分类列表
     */
    public static List<NewsCategoryBean> loadDataToNewsCategoryList(String result) throws JSONException {
        // An input of "[]" yields an empty list, while an empty string or a JSON object instead of
        // an array throws JSONException from the JSONArray constructor; getJSONObject throws if an
        // element is not an object.
        List<NewsCategoryBean> list = new ArrayList<NewsCategoryBean>();
        JSONArray jsonArray = new JSONArray(result);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            NewsCategoryBean bean = loadDataToNewsCategoryBean(json);
            list.add(bean);
        }
        return list;
    }

    public static LanguageBean loadDataToLanguageBean(JSONObject json) throws JSONException {
        // Both keys are required, and getString turns a non-string value such as 5 into the text
        // "5".
        LanguageBean bean = new LanguageBean();
        bean.setKey(json.getString("key"));
        bean.setValue(json.getString("value"));
        return bean;
    }

    public static List<LanguageBean> loadDataToLanguageList(String result) throws JSONException {
        // Same parse-and-map loop as the category list; the returned list keeps the array's order.
        List<LanguageBean> list = new ArrayList<LanguageBean>();
        JSONArray jsonArray = new JSONArray(result);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            LanguageBean bean = loadDataToLanguageBean(json);
            list.add(bean);
        }
        return list;
    }

    public static MyCommentBean loadDataToMyCommentBean(JSONObject json) throws JSONException {
        // Reads camel-case "catId" and "contentId" but all-lowercase "modelname", "cattype" and
        // "catname". The istibet flag becomes 1 for true and 0 for false; getBoolean also accepts
        // the strings "true" or "false".
        MyCommentBean bean = new MyCommentBean();
        bean.setCatId(json.getInt("catId"));
        bean.setContentId(json.getInt("contentId"));
        bean.setTitle(json.getString("title"));
        bean.setContent(json.getString("content"));
        bean.setModelName(json.getString("modelname"));
        bean.setCatType(json.getString("cattype"));
        bean.setCatName(json.getString("catname"));
        bean.setTimespan(json.getString("timespan"));
        bean.setIsTibetan(json.getBoolean("istibet") ? 1 : 0);
        return bean;
    }

    public static List<MyCommentBean> loadDataToMyCommentList(String result) throws JSONException {
        // If any element throws, the items already built are discarded, because the list is only
        // returned after the loop ends.
        List<MyCommentBean> list = new ArrayList<MyCommentBean>();
        JSONArray jsonArray = new JSONArray(result);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            MyCommentBean bean = loadDataToMyCommentBean(json);
            list.add(bean);
        }
        return list;
    }

    public static UserBean loadDataToUserBean(JSONObject jsonObject) throws JSONException {
        // All fourteen keys are required, mixing lowercase ("userid") and capitalized
        // ("GroupName", "IsCreate") names; the birthday comes from the key "brithdaystring" as
        // spelled.
        UserBean bean = new UserBean();
        bean.setUserId(jsonObject.getInt("userid"));
        bean.setUserName(jsonObject.getString("username"));
        bean.setNickName(jsonObject.getString("nickname"));
        bean.setGroupId(jsonObject.getInt("groupid"));
        bean.setGroupName(jsonObject.getString("GroupName"));
        bean.setCreate(jsonObject.getBoolean("IsCreate"));
        bean.setUploadVideoLimit(jsonObject.getInt("UploadVideoLimit"));
        bean.setLock(jsonObject.getBoolean("islock"));
        bean.setVip(jsonObject.getBoolean("vip"));
        bean.setMobile(jsonObject.getString("mobile"));
        bean.setEmail(jsonObject.getString("email"));
        bean.setBirthdat(jsonObject.getString("brithdaystring"));
        bean.setCardId(jsonObject.getString("cardID"));
        bean.setGxqm(jsonObject.getString("gxqm"));
        return bean;
    }

    public static UserBean loadDataUserBean(JSONObject jsonObject) throws JSONException {
        // Reads only the id, birthday, card and gxqm keys; this method sets no name, group or
        // contact fields, so a caller cannot expect them from it.
        UserBean bean = new UserBean();
        bean.setUserId(jsonObject.getInt("userid"));
        bean.setBirthdat(jsonObject.getString("brithdaystring"));
        bean.setCardId(jsonObject.getString("cardID"));
        bean.setGxqm(jsonObject.getString("gxqm"));
        return bean;
    }

    public static FavoriteBean loadDataToFavoriteBean(JSONObject jsonObject) throws JSONException {
        // Same keys as the comment mapper minus "content"; a record with "istibet": false is
        // stored with isTibetan 0.
        FavoriteBean bean = new FavoriteBean();
        bean.setCatId(jsonObject.getInt("catId"));
        bean.setContentId(jsonObject.getInt("contentId"));
        bean.setTitle(jsonObject.getString("title"));
        bean.setTimespan(jsonObject.getString("timespan"));
        bean.setModelName(jsonObject.getString("modelname"));
        bean.setCatType(jsonObject.getString("cattype"));
        bean.setCatName(jsonObject.getString("catname"));
        bean.setIsTibetan(jsonObject.getBoolean("istibet") ? 1 : 0);
        return bean;
    }

    public static List<FavoriteBean> loadDataToFavoriteList(String result) throws JSONException {
        // Each element must be a JSON object carrying all eight favourite keys.
        List<FavoriteBean> list = new ArrayList<FavoriteBean>();
        JSONArray jsonArray = new JSONArray(result);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            FavoriteBean bean = loadDataToFavoriteBean(json);
            list.add(bean);
        }
        return list;
    }

    public static NewsContentBean loadDataToNewsContentBean(JSONObject jsonObject) throws JSONException {
        // Twenty-two required keys; a response lacking any one, for example "copyfrom", makes the
        // call throw. "isfavorid" is stored as 1 or 0, and "pictureurls" and "relation" are kept
        // as strings (an array value comes back as its JSON text), which can later be passed to
        // loadDataToPictureUrlList or loadDataToRelationList.
        NewsContentBean bean = new NewsContentBean();
        bean.setTypeId(jsonObject.getInt("typeid"));
        bean.setTitle(jsonObject.getString("title"));
        bean.setThumb(jsonObject.getString("thumb"));
        bean.setKeywords(jsonObject.getString("keywords"));
        bean.setDescription(jsonObject.getString("description"));
        bean.setUserName(jsonObject.getString("username"));
        bean.setNickName(jsonObject.getString("nickname"));
        bean.setUpdateTime(jsonObject.getString("updatetime"));
        bean.setContent(jsonObject.getString("content"));
        bean.setTotal(jsonObject.getInt("total"));
        bean.setModelId(jsonObject.getInt("modelid"));
        bean.setViews(jsonObject.getInt("views"));
        bean.setMoodTotal(jsonObject.getInt("moodtotal"));
        bean.setFavorId(jsonObject.getBoolean("isfavorid") ? 1 : 0);
        bean.setPictureUrls(jsonObject.getString("pictureurls"));
        bean.setVurl(jsonObject.getString("vurl"));
        bean.setTimespan(jsonObject.getString("timespan"));
        bean.setCommentId(jsonObject.getString("commentId"));
        bean.setRelation(jsonObject.getString("relation"));
        bean.setUrl(jsonObject.getString("url"));
        bean.setCopyFrom(jsonObject.getString("copyfrom"));
        bean.setIsTibetan(jsonObject.getBoolean("istibet") ? 1 : 0);
        return bean;
    }

    public static CommentBean loadDataToCommentBean(JSONObject jsonObject) throws JSONException {
        // The creation time comes from the key "creat_at" as spelled; "commentid" is kept as a
        // string while "id" and "siteid" must be integers.
        CommentBean bean = new CommentBean();
        bean.setId(jsonObject.getInt("id"));
        bean.setCommentId(jsonObject.getString("commentid"));
        bean.setSiteId(jsonObject.getInt("siteid"));
        bean.setUserName(jsonObject.getString("username"));
        bean.setNickName(jsonObject.getString("nickname"));
        bean.setIp(jsonObject.getString("ip"));
        bean.setCreateAt(jsonObject.getString("creat_at"));
        bean.setTimespan(jsonObject.getString("timespan"));
        bean.setContent(jsonObject.getString("content"));
        return bean;
    }

    public static List<CommentBean> loadDataToCommentList(String result) throws JSONException {
        // Comments come back in array order with no sorting or de-duplication, so a repeated entry
        // appears twice.
        List<CommentBean> list = new ArrayList<CommentBean>();
        JSONArray jsonArray = new JSONArray(result);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            CommentBean bean = loadDataToCommentBean(json);
            list.add(bean);
        }
        return list;
    }

    public static RelationBean loadDataToRelationBean(JSONObject jsonObject) throws JSONException {
        // Expects all-lowercase "catid" and "contentid", unlike the camel-case keys of the
        // favourite, comment and poster mappers; a payload using "catId" would throw here.
        RelationBean bean = new RelationBean();
        bean.setCatId(jsonObject.getInt("catid"));
        bean.setContentId(jsonObject.getInt("contentid"));
        bean.setCatName(jsonObject.getString("catname"));
        bean.setModelName(jsonObject.getString("modelname"));
        bean.setTitle(jsonObject.getString("title"));
        bean.setTimespan(jsonObject.getString("timespan"));
        bean.setThumb(jsonObject.getString("thumb"));
        bean.setIsTibetan(jsonObject.getBoolean("istibet") ? 1 : 0);
        return bean;
    }

    public static List<RelationBean> loadDataToRelationList(String result) throws JSONException {
        List<RelationBean> list = new ArrayList<RelationBean>();
        JSONArray jsonArray = new JSONArray(result);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            RelationBean bean = loadDataToRelationBean(json);
            list.add(bean);
        }
        return list;
    }

    public static PosterBean loadDataToPosterBean(JSONObject jsonObject) throws JSONException {
        // Mixes camel-case "openType" and "advType" with lowercase keys; "isouturl" true becomes
        // 1, and "outurl" is still required even when that flag is false.
        PosterBean bean = new PosterBean();
        bean.setCatId(jsonObject.getInt("catId"));
        bean.setContentId(jsonObject.getInt("contentId"));
        bean.setImageUrl(jsonObject.getString("imageurl"));
        bean.setModelName(jsonObject.getString("modelname"));
        bean.setTitle(jsonObject.getString("title"));
        bean.setDescription(jsonObject.getString("description"));
        bean.setIsOutUrl(jsonObject.getBoolean("isouturl") ? 1 : 0);
        bean.setOutUrl(jsonObject.getString("outurl"));
        bean.setOpenType(jsonObject.getString("openType"));
        bean.setAdvType(jsonObject.getString("advType"));
        return bean;
    }

    public static List<PosterBean> loadDataToPosterList(String result) throws JSONException {
        List<PosterBean> list = new ArrayList<PosterBean>();
        JSONArray jsonArray = new JSONArray(result);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            PosterBean bean = loadDataToPosterBean(json);
            list.add(bean);
        }
        return list;
    }

    public static CategoryBean loadDataToCategoryBean(JSONObject jsonObject) throws JSONException {
        // OutUrl is optional: optString returns an empty string when the key is absent, so a
        // category without it maps to "" instead of failing.
        CategoryBean bean = new CategoryBean();
        bean.setCatID(jsonObject.getInt("CatID"));
        bean.setCatName(jsonObject.getString("CatName"));
        bean.setCatType(jsonObject.getString("CatType"));
        bean.setCatUrl(jsonObject.optString("OutUrl"));
        return bean;
    }

    public static List<CategoryBean> loadDataToCategoryList(String result) throws JSONException {
        List<CategoryBean> list = new ArrayList<CategoryBean>();
        JSONArray jsonArray = new JSONArray(result);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            CategoryBean bean = loadDataToCategoryBean(json);
            list.add(bean);
        }
        return list;
    }

    public static PictureUrlBean loadDataToPictureUrlBean(JSONObject jsonObject) throws JSONException {
        // url, alt and description are all required in each picture entry.
        PictureUrlBean bean = new PictureUrlBean();
        bean.setUrl(jsonObject.getString("url"));
        bean.setAlt(jsonObject.getString("alt"));
        bean.setDescription(jsonObject.getString("description"));
        return bean;
    }

    public static List<PictureUrlBean> loadDataToPictureUrlList(String result) throws JSONException {
        // The guard returns an empty list instead of throwing for null, "" or the text "null"; the
        // last case arises when loadDataToNewsBean reads a JSON null "picturelist" with getString,
        // which yields "null".
        List<PictureUrlBean> list = new ArrayList<PictureUrlBean>();
        if (result != null && !result.equals("") && !result.equals("null")) {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                PictureUrlBean bean = loadDataToPictureUrlBean(json);
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * 数据转为新闻咨询NewsBean
     */
    public static NewsBean loadDataToNewsBean(JSONObject jsonObject) throws JSONException {
        // thumb and picturelist are optional and checked with has(), so their setters are skipped
        // when absent. total and views are read as strings, so a numeric 12 is stored as "12". url
        // is optional via optString, while livestatus, islink and flow_id must be integers.
        NewsBean bean = new NewsBean();
        bean.setId(jsonObject.getInt("id"));
        bean.setCatID(jsonObject.getInt("catid"));
        bean.setTitle(jsonObject.getString("title"));
        bean.setDescription(jsonObject.getString("description"));
        bean.setTag(jsonObject.getString("tag"));
        bean.setUserName(jsonObject.getString("username"));
        bean.setInputtime(jsonObject.getString("inputtime"));
        bean.setContent(jsonObject.getString("content"));

        if (jsonObject.has("thumb")) {
            bean.setThumb(jsonObject.getString("thumb"));
        }
        bean.setTotal(jsonObject.getString("total"));
        bean.setViews(jsonObject.getString("views"));
        bean.setModelName(jsonObject.getString("modelname"));
        bean.setTimeSpan(jsonObject.getString("timespan"));
        bean.setCopyFrom(jsonObject.getString("copyfrom"));
        if (jsonObject.has("picturelist")) {
            // The list is fetched as text and reparsed: an array value comes back from getString
            // as its JSON text, which loadDataToPictureUrlList turns into beans.
            bean.setPictureUrls(loadDataToPictureUrlList(jsonObject.getString("picturelist")));
        }
        bean.setIsTibetan(jsonObject.getBoolean("istibet") ? 1 : 0);
        bean.setLivestatus(jsonObject.getInt("livestatus"));
        bean.setIslink(jsonObject.getInt("islink"));
        bean.setLink(jsonObject.optString("url"));
        bean.setFlowId(jsonObject.getInt("flow_id"));
        return bean;
    }

    /**
     * 数据转为新闻列表
     */
    public static List<NewsBean> loadDataToNewsList(String result) throws JSONException {
        List<NewsBean> list = new ArrayList<NewsBean>();
        JSONArray jsonArray = new JSONArray(result);
        for (int i = 0; i < jsonArray.length(); i++) {
            // Each element is read as text and parsed again, so the array may hold either nested
            // objects or strings containing object JSON; both reach loadDataToNewsBean as a
            // JSONObject.
            JSONObject json = new JSONObject(jsonArray.getString(i));
            NewsBean bean = loadDataToNewsBean(json);
            list.add(bean);
        }
        return list;
    }

    public static List<LiveContentBean> loadDataToLiveContentList(String result) throws JSONException {
        List<LiveContentBean> list = new ArrayList<LiveContentBean>();
        JSONArray jsonArray = new JSONArray(result);
        for (int i = 0; i < jsonArray.length(); i++) {
            // Same read-as-text-and-reparse step as the news list, so elements may be objects or
            // JSON strings.
            JSONObject json = new JSONObject(jsonArray.getString(i));
            LiveContentBean bean = loadDataToLiveContentBean(json);
            list.add(bean);
        }
        return list;
    }

    public static LiveContentBean loadDataToLiveContentBean(JSONObject jsonObject) throws JSONException {
        LiveContentBean bean = new LiveContentBean();
        bean.setId(jsonObject.getInt("id"));
        bean.setTitle(jsonObject.getString("title"));
        // getLong is used, so values above 2,147,483,647 fit; inputtimestring keeps a separate
        // text form.
        bean.setInputtime(jsonObject.getLong("inputtime"));
        bean.setInputtimeString(jsonObject.getString("inputtimestring"));
        return bean;
    }

    public static WeatherBean loadDataToWeatherBean(JSONObject jsonObject) throws JSONException {
        // Single object only, with no list method for weather. The update time comes from the key
        // "udatetime", and every field, temperatures included, is stored as text.
        WeatherBean bean = new WeatherBean();
        bean.setCity(jsonObject.getString("city"));
        bean.setStatus1(jsonObject.getString("status1"));
        bean.setStatus2(jsonObject.getString("status2"));
        bean.setFigure1(jsonObject.getString("figure1"));
        bean.setFigure2(jsonObject.getString("figure2"));
        bean.setTemperature1(jsonObject.getString("temperature1"));
        bean.setTemperature2(jsonObject.getString("temperature2"));
        bean.setPollution_l(jsonObject.getString("pollution_l"));
        bean.setChy_l(jsonObject.getString("chy_l"));
        bean.setUdate_time(jsonObject.getString("udatetime"));
        return bean;
    }
}
