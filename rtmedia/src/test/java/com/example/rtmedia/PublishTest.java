/*
 * Exercises PublishActivity, the submission screen opened from the 我的 tab, for a reporter account
 * and for an ordinary member. publishAs registers MediaStoreStandIn under the "media" authority,
 * logs in and opens the screen. The helpers pick a category through NewsCategoryListActivity and
 * add media through the grid's "+" cell and its bottom menu, feeding camera, gallery or
 * video-picker results back by hand. Submissions are read back from the server through Steps.call.
 * The tests therefore depend on the category names, catids and per-category media rules the app
 * and server share.
 */
package com.example.rtmedia;

import static com.example.rtmedia.Steps.call;
import static com.example.rtmedia.Steps.click;
import static com.example.rtmedia.Steps.logIn;
import static com.example.rtmedia.Steps.main;
import static com.example.rtmedia.Steps.open;
import static com.example.rtmedia.Steps.personal;
import static com.example.rtmedia.Steps.text;
import static com.example.rtmedia.Steps.toast;
import static com.example.rtmedia.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.example.rtmedia.activity.MainActivity;
import com.example.rtmedia.activity.NewsCategoryListActivity;
import com.example.rtmedia.activity.PublishActivity;
import com.example.rtmedia.beam.NewsCategoryBean;
import com.example.testhost.Host;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** 我要投稿 — category, title, content and media; reporters to SubmitReporter, other members to SubmitNetPost. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    /**
     * The reporter account. publishAs logs it in with 123456, and submission lists stored
     * submissions under this user name.
     */
    private static final String REPORTER = "13900000000";

    /**
     * The system's media store: a row for a picked video, and a content address for the file a camera intent names
     * (the app reports targetSdkVersion 24 under Robolectric, so Android has the store scan that file).
     */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * These static fields connect the test code and the provider instance Robolectric creates.
         * video sets path and size before answering the picker, and call records in scanned the
         * file that camera must write.
         */
        static String path;
        static long size;
        static File scanned;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns one row whatever the URI. Its id is parsed from the URI, the
            // title and duration are fixed, and the path and size are whatever video last set. A
            // URI ending /7 gives _ID 7.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
                    MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE});
            c.addRow(new Object[]{ContentUris.parseId(uri), "clip", path, 3000, size});
            return c;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Whatever method is named, arg is taken as a file path and remembered for camera. The
            // answer is a content URI of image row 1 under EXTRA_STREAM.
            scanned = new File(arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static PublishActivity publishAs(String phone) {
        // The provider is registered before MainActivity is built, so the app's lookups on the
        // "media" authority reach MediaStoreStandIn.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        MainActivity main = main();
        logIn(main, phone, "123456");
        return open(personal(main).findViewById(R.id.publish), PublishActivity.class);
    }

    /** 稿件分类 → NewsCategoryListActivity → the named row; its result goes back to the publish screen. */
    private static void pickCategory(PublishActivity publish, String name) {
        click(publish.findViewById(R.id.llNewsCategory));
        Intent request = shadowOf(publish).getNextStartedActivity();
        NewsCategoryListActivity cats = Robolectric.buildActivity(NewsCategoryListActivity.class, request).setup().get();
        ListView list = cats.findViewById(R.id.lvNewsCategory);
        // Categories arrive from the server, so the list has no adapter until the reply is
        // handled.
        Host.waitFor("the categories", () -> list.getAdapter() != null);
        // Every row whose label equals name is clicked; the loop does not stop at the first match.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row, R.id.tvItemCategory).equals(name)) {
                list.performItemClick(row, i, i);
            }
        }
        // The result code must be 513. That code and the result intent are passed back unchanged,
        // so PublishActivity sees exactly what the category screen set.
        assertEquals(513, shadowOf(cats).getResultCode());
        shadowOf(publish).receiveResult(request, 513, shadowOf(cats).getResultIntent());
        assertEquals(name, text(publish.getWindow().getDecorView(), R.id.tvCategory));
    }

    private static int media(PublishActivity publish) {
        // The grid always ends with the "+" cell, so the media count is the adapter count minus
        // one. An empty grid gives 0; two pictures give 3 cells and a count of 2.
        return ((GridView) publish.findViewById(R.id.gvPublish)).getAdapter().getCount() - 1;
    }

    /** The grid's "+" cell, then a row of the bottom menu; returns what the app started (null if refused). */
    private static Intent menu(PublishActivity publish, int row) {
        // Old toasts are cleared so expectRefused reads only the toast this tap produces.
        ShadowToast.reset();
        GridView grid = publish.findViewById(R.id.gvPublish);
        int plus = grid.getAdapter().getCount() - 1;
        // The last cell is the "+" one; tapping it opens the bottom menu dialog, whose row is then
        // clicked by id.
        grid.performItemClick(grid.getAdapter().getView(plus, null, grid), plus, plus);
        click(ShadowDialog.getLatestDialog().findViewById(row));
        // The result is null when the app refused the row instead of starting something, which
        // expectRefused asserts.
        return shadowOf(publish).getNextStartedActivity();
    }

    private static File image(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // A decodable 100 by 80 JPEG is written, so the app can load the file as a picture.
            Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The camera writes its photo to the file behind EXTRA_OUTPUT (a file, or the media store's row of one). */
    private static void camera(PublishActivity publish) throws IOException {
        Intent capture = menu(publish, R.id.tvCamera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A file output is written directly. Otherwise the app received a content URI through the
        // media store, whose call recorded the path in scanned, and that file is written.
        image("file".equals(output.getScheme()) ? new File(output.getPath()) : MediaStoreStandIn.scanned);
        // RESULT_OK comes with no data, so the app must read the photo from the output address it
        // chose itself.
        shadowOf(publish).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** The gallery answers with the picked picture's address. */
    private static void album(PublishActivity publish) throws IOException {
        Intent pick = menu(publish, R.id.tvAlbum);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked address is a file URI in the cache directory, pointing at a freshly written
        // JPEG.
        Uri picked = Uri.fromFile(image(new File(publish.getCacheDir(), "picked.jpg")));
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** The video picker answers with a media-store row of a clip of the given size. */
    private static void video(PublishActivity publish, long size) throws IOException {
        Intent pick = menu(publish, R.id.tvVideo);
        // The video row must start a pick on the external video collection, not a capture.
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pick.getData());
        File clip = new File(publish.getCacheDir(), "clip.mp4");
        try (OutputStream out = new FileOutputStream(clip)) {
            out.write("i8 stand-in clip".getBytes("UTF-8"));
        }
        // These are set before receiveResult, so the app's query on row 7 reports this file's path
        // and the size under test.
        MediaStoreStandIn.path = clip.getPath();
        MediaStoreStandIn.size = size;
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 7)));
    }

    private static void write(PublishActivity publish, String title, String content) {
        type(publish.getWindow().getDecorView(), R.id.etTitle, title);
        type(publish.getWindow().getDecorView(), R.id.etContent, content);
    }

    /** 发表: the uploading dialog shows while the request runs and goes when "发表成功" comes. */
    private static void send(PublishActivity publish) {
        ShadowToast.reset();
        click(publish.findViewById(R.id.send_publish));
        // Right after the tap, the latest dialog is the uploading one; it is kept to check that it
        // is hidden once the success toast appears.
        Dialog uploading = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(uploading.getWindow().getDecorView()).contains("正在发表，请稍候..."));
        toast("发表成功");
        assertFalse(uploading.isShowing());
    }

    private static void expectRefused(PublishActivity publish, int row, String toast) {
        assertNull(menu(publish, row));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** The reporter's stored submission with that title and its list entry's id and catid, read back through the app's transport. */
    private static JSONObject submission(String title) throws Exception {
        // A pageCount of 50 lets one page hold every submission these tests make. The first entry
        // with a matching title is used, so titles must differ between tests.
        JSONArray list = call("ReporterBusiness", "GetReporterList",
                "{userName:\"" + REPORTER + "\",pageIndex:\"1\",pageCount:\"50\"}").getJSONObject("UserData").getJSONArray("resultList");
        for (int i = 0; i < list.length(); i++) {
            JSONObject entry = list.getJSONObject(i);
            if (entry.getString("title").equals(title)) {
                // The content reply is given the entry's id and catid, copied from the list entry,
                // so callers can compare them.
                return call("ReporterBusiness", "GetReporterContent", "{contentId:\"" + entry.getInt("id") + "\"}")
                        .getJSONObject("UserData").put("id", entry.getInt("id")).put("catid", entry.getInt("catid"));
            }
        }
        throw new AssertionError("no submission " + title);
    }

    @Test
    public void reporterSendsPicturesAndEditsTheSubmission() throws Exception {
        PublishActivity publish = publishAs(REPORTER);
        // 微壤塘 accepts both camera and album pictures. It is stored with catid 83, as asserted
        // below.
        pickCategory(publish, "微壤塘");
        write(publish, "i8 图集投稿", "两张照片");
        camera(publish);
        album(publish);
        assertEquals(2, media(publish));
        send(publish);
        JSONObject stored = submission("i8 图集投稿");
        assertEquals(83, stored.getInt("catid"));
        assertEquals(2, stored.getJSONArray("picturelist").length());

        // Opened again with the submission's extras (multi-picture type), as a list of one's submissions would.
        NewsCategoryBean category = new NewsCategoryBean();
        category.setCatID(83);
        category.setModelName("picture");
        // These extras are what a list of one's own submissions would pass: type 1 for the picture
        // category, picurl holding the stored picture-list JSON, and picurlv empty.
        Intent edit = new Intent(publish, PublishActivity.class).putExtra("cat", "微壤塘").putExtra("title", "i8 图集投稿")
                .putExtra("content", "两张照片").putExtra("contentid", stored.getInt("id")).putExtra("category", category)
                .putExtra("type", 1).putExtra("picurl", stored.getJSONArray("picturelist").toString()).putExtra("picurlv", "");
        PublishActivity editor = Robolectric.buildActivity(PublishActivity.class, edit).setup().get();
        // The two stored pictures reappear in the grid from picurl alone, before anything is
        // added.
        assertEquals(2, media(editor));
        write(editor, "i8 图集已修改", "定稿");
        send(editor);
        // Sending an edit finishes the editor screen.
        assertTrue(editor.isFinishing());
        JSONObject changed = submission("i8 图集已修改");
        // The same id shows the submission was updated in place. Equal picture URLs below show the
        // existing pictures were kept as they were.
        assertEquals(stored.getInt("id"), changed.getInt("id"));
        assertEquals("定稿", changed.getString("content"));
        for (int i = 0; i < 2; i++) {
            assertEquals(stored.getJSONArray("picturelist").getJSONObject(i).getString("url"),
                    changed.getJSONArray("picturelist").getJSONObject(i).getString("url"));
        }
    }

    @Test
    public void reporterRulesForCategoryPicturesAndVideo() throws Exception {
        PublishActivity publish = publishAs(REPORTER);
        write(publish, "i8 视频投稿", "一段视频");
        // With no category, both sending and adding media are refused with the same toast.
        click(publish.findViewById(R.id.send_publish));
        assertEquals("请先选择稿件分类", ShadowToast.getTextOfLatestToast());
        expectRefused(publish, R.id.tvCamera, "请先选择稿件分类");

        // 权威发布 takes a single camera picture, but album and video are refused with toasts naming
        // the category each needs.
        pickCategory(publish, "权威发布");
        camera(publish);
        expectRefused(publish, R.id.tvAlbum, "只有分类为图集时才能上传多张图片");
        expectRefused(publish, R.id.tvVideo, "只有分类为视频时才能上传视频");
        // Long press on the picture, 确定 in the dialog: it goes.
        GridView grid = publish.findViewById(R.id.gvPublish);
        // The long press is sent through the grid's listener directly, on cell 0, the picture just
        // taken.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
        Dialog delete = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(delete.getWindow().getDecorView()).contains("确定删除吗？"));
        click(delete.findViewById(R.id.btnOK));
        assertEquals(0, media(publish));

        pickCategory(publish, "视频");
        // Once the category is 视频, pictures are refused.
        expectRefused(publish, R.id.tvCamera, "已选择视频类型，无法上传图片");
        // 101 × 1024 × 1024 = 105,906,176 bytes, above the 100MB limit the toast names, so the
        // clip is rejected and the grid stays empty. The 2048-byte clip after it is accepted and
        // tagged 视频.
        video(publish, 101L * 1024 * 1024);
        assertEquals("视频大小超过100MB，请压缩后上传", ShadowToast.getTextOfLatestToast());
        assertEquals(0, media(publish));
        video(publish, 2048);
        assertEquals("视频", text(grid.getAdapter().getView(0, null, grid), R.id.publish_tag));
        // With a category and a video but an empty title, sending is still refused.
        write(publish, "", "一段视频");
        click(publish.findViewById(R.id.send_publish));
        assertEquals("请先完善稿件内容再发表", ShadowToast.getTextOfLatestToast());
        write(publish, "i8 视频投稿", "一段视频");
        send(publish);
        // A vurl ending in .mp4 shows the clip was uploaded with the submission.
        assertTrue(submission("i8 视频投稿").getString("vurl").endsWith(".mp4"));
        // The deleted picture is not sent with it.
        assertEquals("null", submission("i8 视频投稿").getString("picturelist"));
    }

    @Test
    public void memberPostGoesToNetPosts() throws Exception {
        PublishActivity publish = publishAs("13800000000");
        // For a member, the category row is INVISIBLE, keeping its space, and the title field is
        // GONE. Sending with nothing written is refused.
        assertEquals(View.INVISIBLE, publish.findViewById(R.id.llNewsCategory).getVisibility());
        assertEquals(View.GONE, publish.findViewById(R.id.etTitle).getVisibility());
        click(publish.findViewById(R.id.send_publish));
        assertEquals("请先完善稿件内容再发表", ShadowToast.getTextOfLatestToast());

        write(publish, "", "i8 网友随手拍");
        album(publish);
        send(publish);
        // Member posts are read back from NetPostBusiness by user name, not from the reporter
        // list.
        JSONArray posts = call("NetPostBusiness", "GetNetPostListByUserName",
                "{userName:\"13800000000\",pageIndex:\"1\",pageCount:\"50\"}").getJSONObject("UserData").getJSONArray("ContentList");
        boolean found = false;
        for (int i = 0; i < posts.length(); i++) {
            // found ORs over every post. Any post whose des is the written text and whose thumb
            // ends in .jpg satisfies it.
            found |= posts.getJSONObject(i).getString("des").equals("i8 网友随手拍") && posts.getJSONObject(i).getString("thumb").endsWith(".jpg");
        }
        assertTrue(found);
    }
}
