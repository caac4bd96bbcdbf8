/*
 * Converts JSON text and org.json objects into the app's bean objects. Each single-object method
 * creates a new bean, copies named keys into it and returns it. Each list method parses a JSON
 * array string and runs the matching single-object method on every element in order, collecting
 * the results. Keys read with getX calls must be present and convertible, or the whole call fails
 * with JSONException; optString reads fall back to an empty string instead. News items also parse
 * a nested picture list through the picture methods.
 */
package com.example.rtmedia.util;

import com.example.rtmedia.beam.CategoryBean;
import com.example.rtmedia.beam.CommentBean;
import com.example.rtmedia.beam.FavoriteBean;
import com.example.rtmedia.beam.LiveContentBean;
import com.example.rtmedia.beam.MyCommentBean;
import com.example.rtmedia.beam.NewsBean;
import com.example.rtmedia.beam.NewsCategoryBean;
import com.example.rtmedia.beam.NewsContentBean;
import com.example.rtmedia.beam.PictureUrlBean;
import com.example.rtmedia.beam.UserBean;
import com.example.rtmedia.beam.WeatherBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so no state is shared between calls and the methods can
 * be called in any order.
 */
public class LoadDataToBeanUtil {

	// json 转 NewsCategoryBean
	public static NewsCategoryBean loadDataToNewsCategoryBean(JSONObject jobj)
			throws JSONException {
		// These keys are capitalized (CatID, CatName), unlike the lowercase catId used by the
		// comment and favorite converters. Key lookup is case-sensitive, so each spelling must
		// match the incoming JSON exactly.
		NewsCategoryBean newsCategoryBean = new NewsCategoryBean();
		newsCategoryBean.setCatID(jobj.getInt("CatID"));
		newsCategoryBean.setCatName(jobj.getString("CatName"));
		newsCategoryBean.setCatType(jobj.getString("CatType"));
		newsCategoryBean.setModelName(jobj.getString("ModelName"));
		return newsCategoryBean;
	}

	// json array 转 list<NewsCategoryBean>
	public static List<NewsCategoryBean> loadDataToNewsCategoryList(
			String jsonArry) throws JSONException {
		List<NewsCategoryBean> newsList = new ArrayList<NewsCategoryBean>();
		// Parsing fails with JSONException if the text is not a JSON array. The text "[]" yields
		// an empty list.
		JSONArray jarray = new JSONArray(jsonArry);
		for (int i = 0; i < jarray.length(); i++) {
			// getJSONObject throws if an element is not an object. The exception leaves this
			// method, so no partial list is returned.
			NewsCategoryBean newsCategoryBean = loadDataToNewsCategoryBean(jarray
					.getJSONObject(i));
			newsList.add(newsCategoryBean);
		}
		return newsList;
	}

	public static MyCommentBean loadDataToMyCommentBean(JSONObject jobj)
			throws JSONException {
		MyCommentBean myCommentBean = new MyCommentBean();
		myCommentBean.setCatId(jobj.getInt("catId"));
		myCommentBean.setContentId(jobj.getInt("contentId"));
		myCommentBean.setTitle(jobj.getString("title"));
		myCommentBean.setContent(jobj.getString("content"));
		myCommentBean.setModelName(jobj.getString("modelname"));
		myCommentBean.setCatType(jobj.getString("cattype"));
		myCommentBean.setCatName(jobj.getString("catname"));
		myCommentBean.setTimespan(jobj.getString("timespan"));
		// The boolean istibet is stored as an int flag: true becomes 1 and false becomes 0.
		myCommentBean.setIsTibetan(jobj.getBoolean("istibet") ? 1 : 0);
		return myCommentBean;
	}

	
	public static List<MyCommentBean> loadDataToMyCommentList(String jsonArry)
			throws JSONException {
		List<MyCommentBean> myCommentBeanList = new ArrayList<MyCommentBean>();
		JSONArray jarray = new JSONArray(jsonArry);
		for (int i = 0; i < jarray.length(); i++) {
			MyCommentBean myCommentBean = loadDataToMyCommentBean(jarray
					.getJSONObject(i));
			myCommentBeanList.add(myCommentBean);
		}
		return myCommentBeanList;
	}

	public static UserBean loadDataToUserBean(JSONObject jobj)
			throws JSONException {
		UserBean user = new UserBean();
		// Keys here mix lowercase (userid, islock) and capitalized forms (GroupName, IsCreate,
		// UploadVideoLimit, cardID). Every one is a required get call, so one absent key rejects
		// the whole user.
		user.setUserId(jobj.getInt("userid"));
		user.setUserName(jobj.getString("username"));
		user.setNickName(jobj.getString("nickname"));
		user.setGroupId(jobj.getInt("groupid"));
		user.setGroupName(jobj.getString("GroupName"));
		user.setCreate(jobj.getBoolean("IsCreate"));
		user.setUploadVideoLimit(jobj.getInt("UploadVideoLimit"));
		user.setLock(jobj.getBoolean("islock"));
		user.setVip(jobj.getBoolean("vip"));
		user.setMobile(jobj.getString("mobile"));
		user.setEmail(jobj.getString("email"));
		// The key is read exactly as spelled here, so it must match the incoming JSON character
		// for character.
		user.setBirthdat(jobj.getString("brithdaystring"));
		user.setCardId(jobj.getString("cardID"));
		user.setGxqm(jobj.getString("gxqm"));
		return user;
	}
	
	/**
	 * Reads only userid, the birthday string, cardID and gxqm. Every other field stays as a newly
	 * constructed UserBean holds it. The input needs only these four keys, unlike
	 * loadDataToUserBean, which requires all fourteen.
	 */
	public static UserBean loadDataUserBean(JSONObject jobj)throws JSONException{
		UserBean user = new UserBean();
		user.setUserId(jobj.getInt("userid"));
		user.setBirthdat(jobj.getString("brithdaystring"));
		user.setCardId(jobj.getString("cardID"));
		user.setGxqm(jobj.getString("gxqm"));
		return user;
	}

	public static FavoriteBean loadDataToFavoriteBean(JSONObject jobj)
			throws JSONException {
		FavoriteBean favoriteBean = new FavoriteBean();
		favoriteBean.setCatId(jobj.getInt("catId"));
		favoriteBean.setContentId(jobj.getInt("contentId"));
		favoriteBean.setTitle(jobj.getString("title"));
		favoriteBean.setTimespan(jobj.getString("timespan"));
		favoriteBean.setModelName(jobj.getString("modelname"));
		favoriteBean.setCatType(jobj.getString("cattype"));
		favoriteBean.setCatName(jobj.getString("catname"));
		// Uses the same 1/0 mapping of istibet as the comment converter.
		favoriteBean.setIsTibetan(jobj.getBoolean("istibet") ? 1 : 0);
		return favoriteBean;
	}

	public static List<FavoriteBean> loadDataToFavoriteList(String jsonArry)
			throws JSONException {
		List<FavoriteBean> favoriteList = new ArrayList<FavoriteBean>();
		JSONArray jarray = new JSONArray(jsonArry);
		for (int i = 0; i < jarray.length(); i++) {
			FavoriteBean favoriteBean = loadDataToFavoriteBean(jarray
					.getJSONObject(i));
			favoriteList.add(favoriteBean);
		}
		return favoriteList;
	}
	
	public static NewsContentBean loadDataToNewsContentBean(JSONObject jobj)
			throws JSONException {
		NewsContentBean newsContentBean = new NewsContentBean();
		// typeid, total, modelid, views and moodtotal are read as ints here, while NewsBean reads
		// total and views as strings. The two beans therefore expect different JSON types for the
		// same key names.
		newsContentBean.setTypeId(jobj.getInt("typeid"));
		newsContentBean.setTitle(jobj.getString("title"));
		newsContentBean.setThumb(jobj.getString("thumb"));

		newsContentBean.setKeywords(jobj.getString("keywords"));
		newsContentBean.setDescription(jobj.getString("des"));
		newsContentBean.setUserName(jobj.getString("username"));
		newsContentBean.setNickName(jobj.getString("nickname"));
		newsContentBean.setUpdateTime(jobj.getString("updatetime"));
		
		newsContentBean.setContent(jobj.getString("content"));
		
		newsContentBean.setTotal(jobj.getInt("total"));
		newsContentBean.setModelId(jobj.getInt("modelid"));
		newsContentBean.setViews(jobj.getInt("views"));
		newsContentBean.setMoodTotal(jobj.getInt("moodtotal"));
		// isfavorid is stored as 1 when true and 0 when false.
		newsContentBean.setFavorId(jobj.getBoolean("isfavorid") ? 1 : 0);
		
		//PictureUrlBean 先不转
		newsContentBean.setPictureUrls(jobj.getString("pictureurls"));
		// pictureurls, read just above, is stored as raw text. NewsBean instead turns the same key
		// into a parsed list.
		newsContentBean.setVurl(jobj.getString("vurl"));
		newsContentBean.setTimespan(jobj.getString("timespan"));
		
		newsContentBean.setCommentId(jobj.getString("commentId"));
		newsContentBean.setRelation(jobj.getString("relation"));
		newsContentBean.setUrl(jobj.getString("url"));
		newsContentBean.setCopyFrom(jobj.getString("copyfrom"));
		newsContentBean.setIsTibetan(jobj.getBoolean("istibet") ? 1 : 0);
		return newsContentBean;
	}

	public static CommentBean loadDataToCommentBean(JSONObject jobj)
			throws JSONException {
		CommentBean commentBean = new CommentBean();
		commentBean.setId(jobj.getInt("id"));
		commentBean.setCommentId(jobj.getString("commentid"));
		commentBean.setSiteId(jobj.getInt("siteid"));
		commentBean.setUserName(jobj.getString("username"));
		commentBean.setNickName(jobj.getString("nickname"));
		commentBean.setIp(jobj.getString("ip"));
		// The source key is creat_at and is stored through setCreateAt.
		commentBean.setCreateAt(jobj.getString("creat_at"));
		commentBean.setTimespan(jobj.getString("timespan"));
		commentBean.setContent(jobj.getString("content"));
		return commentBean;
	}

	public static List<CommentBean> loadDataToCommentList(String jsonArry)
			throws JSONException {
		List<CommentBean> commentBeanList = new ArrayList<CommentBean>();
		JSONArray jarray = new JSONArray(jsonArry);
		for (int i = 0; i < jarray.length(); i++) {
			CommentBean commentBean = loadDataToCommentBean(jarray
					.getJSONObject(i));
			commentBeanList.add(commentBean);
		}
		return commentBeanList;
	}

	public static CategoryBean loadDataToCategoryBean(JSONObject jobj)
			throws JSONException {
		CategoryBean categoryBean = new CategoryBean();
		categoryBean.setCatID(jobj.getInt("CatID"));
		categoryBean.setCatName(jobj.getString("CatName"));
		categoryBean.setCatType(jobj.getString("CatType"));
		// OutUrl is optional. A category without it gets an empty URL instead of failing like the
		// other three keys would.
		categoryBean.setCatUrl(jobj.optString("OutUrl"));
		return categoryBean;
	}

	public static List<CategoryBean> loadDataToCategoryList(String jsonArry)
			throws JSONException {
		List<CategoryBean> categoryBeanList = new ArrayList<CategoryBean>();
		JSONArray jarray = new JSONArray(jsonArry);
		for (int i = 0; i < jarray.length(); i++) {
			CategoryBean categoryBean = loadDataToCategoryBean(jarray
					.getJSONObject(i));
			categoryBeanList.add(categoryBean);
		}
		return categoryBeanList;
	}

	public static PictureUrlBean loadDataToPictureUrlBean(JSONObject jobj)
			throws JSONException {
		PictureUrlBean pictureUrlBean = new PictureUrlBean();
		// All three keys use optString, so an entry with none of them still produces a bean with
		// three empty strings. Only a non-object element fails.
		pictureUrlBean.setUrl(jobj.optString("url"));
		pictureUrlBean.setAlt(jobj.optString("alt"));
		pictureUrlBean.setDescription(jobj.optString("description"));
		return pictureUrlBean;
	}

	public static List<PictureUrlBean> loadDataToPictureUrlList(
			String jsonArry) throws JSONException {
		List<PictureUrlBean> pictureUrlBeanList = new ArrayList<>();
		// Null, an empty string and the literal text "null" all return an empty list without
		// parsing. For example, "null" gives [] rather than a JSONException. Any other text must
		// be a valid array of objects.
		if (jsonArry != null && !jsonArry.equals("")&&!jsonArry.equals("null")) {
			JSONArray jarray = new JSONArray(jsonArry);
			for (int i = 0; i < jarray.length(); i++) {
				PictureUrlBean pictureUrlBean = loadDataToPictureUrlBean(jarray
						.getJSONObject(i));
				pictureUrlBeanList.add(pictureUrlBean);
			}
		}
		return pictureUrlBeanList;
	}
	

	/**
	 * 将JSONObject转换为NewsBean对象
	 * 
	 * @param jobj
	 * @return
	 * @throws JSONException
	 */
	public static NewsBean loadDataToNewsBean(JSONObject jobj)
			throws JSONException {
		NewsBean newsBean = new NewsBean();
		newsBean.setId(jobj.getInt("id"));
		newsBean.setCatID(jobj.getInt("catid"));
		newsBean.setTitle(jobj.getString("title"));
		newsBean.setDescription(jobj.getString("des"));
		newsBean.setTag(jobj.getString("tag"));
		newsBean.setUserName(jobj.getString("username"));
		newsBean.setInputtime(jobj.getString("inputtime"));
		newsBean.setContent(jobj.getString("content"));
		// thumb is optional. When it is absent, the setter is skipped and the bean keeps whatever
		// value it was constructed with.
		if (jobj.has("thumb")) {
			newsBean.setThumb(jobj.getString("thumb"));
		}
		// total and views are stored as strings in this bean.
		newsBean.setTotal(jobj.getString("total"));
		newsBean.setViews(jobj.getString("views"));
		newsBean.setModelName(jobj.getString("modelname"));
		newsBean.setTimeSpan(jobj.getString("timespan"));
		newsBean.setCopyFrom(jobj.getString("copyfrom"));
		
	// pictureurls holds JSON array text that is parsed into PictureUrlBean objects. If the key is
	// absent, the list is never set on the bean.
	if (jobj.has("pictureurls")) {
			
			newsBean.setPictureUrls(loadDataToPictureUrlList(jobj.getString("pictureurls")));
		}
		newsBean.setIsTibetan(jobj.getBoolean("istibet") ? 1 : 0);
		newsBean.setLivestatus(jobj.getInt("livestatus"));
		newsBean.setIslink(jobj.getInt("islink"));
		// url is optional and becomes an empty link when missing. islink, livestatus and flow_id
		// are still required ints.
		newsBean.setLink(jobj.optString("url"));
		newsBean.setFlowId(jobj.getInt("flow_id"));
		return newsBean;
	}

	/**
	 * 将JSData转换为NewsBean集合
	 * 
	 * @param jobjArry
	 * @return
	 * @throws JSONException
	 */
	public static List<NewsBean> loadDataToNewsList(String jobjArry)
			throws JSONException {
		List<NewsBean> newsBeanList = new ArrayList<>();
		JSONArray jarray = new JSONArray(jobjArry);
		for (int i = 0; i < jarray.length(); i++) {
			// Each element is turned back into its string form and parsed again into a new
			// JSONObject. An element whose text is not a JSON object throws JSONException.
			NewsBean newsBean = loadDataToNewsBean(new JSONObject(jarray
					.getString(i)));
			newsBeanList.add(newsBean);
		}
		return newsBeanList;
	}
	/**
	 * 将JSData转换为liveBean集合
	 * 
	 * @param jobjArry
	 * @return
	 * @throws JSONException
	 */
	public static List<LiveContentBean> loadDataToLiveContentList(String jobjArry)
			throws JSONException {
		List<LiveContentBean> liveBeanList = new ArrayList<>();
		JSONArray jarray = new JSONArray(jobjArry);
		for (int i = 0; i < jarray.length(); i++) {
			// Uses the same re-parse pattern as loadDataToNewsList, with the same failure on
			// non-object elements.
			LiveContentBean liveBean = loadDataToLiveContentBean(new JSONObject(jarray
					.getString(i)));
			liveBeanList.add(liveBean);
		}
		return liveBeanList;
	}
	/**
	 * 将JSONObject转换为liveBean对象
	 * 
	 * @param jobj
	 * @return
	 * @throws JSONException
	 */
	public static LiveContentBean loadDataToLiveContentBean(JSONObject jobj)
			throws JSONException {
		LiveContentBean liveBean = new LiveContentBean();
		liveBean.setId(jobj.getInt("id"));
		liveBean.setTitle(jobj.getString("title"));
		// inputtime is kept as a long alongside its already formatted string form. Both keys are
		// required.
		liveBean.setInputtime(jobj.getLong("inputtime"));
		liveBean.setInputtimeString(jobj.getString("inputtimestring"));
		
		return liveBean;
	}
	
	public static WeatherBean loadDataToWeatherBean(JSONObject jobj)throws JSONException{
		WeatherBean weather = new WeatherBean();
		// Every weather value, including temperatures and figures, is kept as a string. No number
		// parsing happens here.
		weather.setCity(jobj.getString("city"));
		weather.setStatus1(jobj.getString("status1"));
		weather.setStatus2(jobj.getString("status2"));
		weather.setFigure1(jobj.getString("figure1"));
		weather.setFigure2(jobj.getString("figure2"));
		weather.setTemperature1(jobj.getString("temperature1"));
		weather.setTemperature2(jobj.getString("temperature2"));
		weather.setPollution_l(jobj.getString("pollution_l"));
		weather.setChy_l(jobj.getString("chy_l"));
		// The source key udatetime is stored through setUdate_time.
		weather.setUdate_time(jobj.getString("udatetime"));
		return weather;
	}
}
