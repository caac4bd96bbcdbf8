/*
 * Robolectric tests for publishing submissions from the personal page's tile, as a reporter or as
 * a member. The nested provider answers MediaStore queries, and publishScreen registers it at
 * MediaStore.AUTHORITY before the page opens. The helpers drive the flow in order: category()
 * picks a category through NewsCategoryListActivity, menu() opens the add cell's bottom menu,
 * album() and video() hand back a picked file, and publish() taps 发表. list() and row() then read
 * and open entries in PublishListActivity. Files are written to the app's cache directory before a
 * result points at them.
 */
package com.example.sunny.rtmedia;

import static com.example.sunny.rtmedia.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Video.Media;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.sunny.rtmedia.bean.ArticlePublishBean;
import com.example.sunny.rtmedia.ui.activity.*;
import com.example.testhost.Host;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/** Publish (PublishActivity, NewsCategoryListActivity, PublishListActivity). */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /** The system's media store: the picked video's row; a scanned file (the camera's output) keeps its address. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * The fields are static because Robolectric creates the provider instance; video() sets
         * them before the pick, and each query returns them.
         */
        static String path;
        static long size;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets the same single row, with id 5 and a duration of 3000, so the Uri
            // ending in "5" that video() returns resolves to the file at path with the given size.
            MatrixCursor cursor = new MatrixCursor(new String[]{Media._ID, Media.TITLE, Media.DATA, Media.DURATION, Media.SIZE});
            cursor.addRow(new Object[]{5, "clip", path, 3000, size});
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // The argument is treated as a file path and returned as a file Uri under
            // EXTRA_STREAM.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void picture(File file) throws Exception {
        // The parent directories are created so that a camera output path inside a new folder can
        // still be written.
        file.getParentFile().mkdirs();
        // The file is a 120 by 90 solid-colour JPEG, which gives the page a readable picture.
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff2878c8);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The personal centre's 稿件 tile. */
    private static PublishActivity publishScreen(String phone) {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        grid(login(main(), phone, PASSWORD), 2);
        return open(PublishActivity.class);
    }

    /** 选择分类 → NewsCategoryListActivity → the row → back with result 513 and the category. */
    private static void category(PublishActivity publish, int position, String name) {
        forgetStarted();
        click(publish.findViewById(R.id.llNewsCategory));
        Intent request = next(NewsCategoryListActivity.class);
        NewsCategoryListActivity categories = Robolectric.buildActivity(NewsCategoryListActivity.class, request).setup().get();
        ListView list = categories.findViewById(R.id.lvNewsCategory);
        // The list has three categories; the tests use 0 as 权威发布, 1 as 微壤塘 and 2 as 视频.
        Host.waitFor("the categories", () -> list.getAdapter() != null && list.getChildCount() == 3);
        list.performItemClick(list.getChildAt(position), position, position);
        assertTrue(categories.isFinishing());
        assertEquals(513, shadowOf(categories).getResultCode());
        // The category page's result, code 513 and its intent, is handed back to the publish page
        // with the same request intent.
        shadowOf(publish).receiveResult(request, 513, shadowOf(categories).getResultIntent());
        assertEquals(name, text(publish, R.id.tvCategory));
    }

    private static int cells(PublishActivity publish) {
        // The count includes the add cell, so three pictures give 4 cells.
        return ((GridView) publish.findViewById(R.id.gvPublish)).getAdapter().getCount();
    }

    /** The add cell → the bottom menu → one entry; returns the picker it started (null when refused). */
    private static Intent menu(PublishActivity publish, int entry) {
        forgetStarted();
        ShadowToast.reset();
        ((GridView) publish.findViewById(R.id.gvPublish)).performItemClick(null, cells(publish) - 1, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(entry));
        // A refused entry starts nothing and shows a toast, so this returns null.
        return shadowOf(app()).getNextStartedActivity();
    }

    private static void album(PublishActivity publish, String name) throws Exception {
        Intent pick = menu(publish, R.id.tvAlbum);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = new File(app().getCacheDir(), name);
        picture(file);
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static void video(PublishActivity publish, long size) throws Exception {
        File clip = new File(app().getCacheDir(), "clip.mp4");
        // Only the size from the provider is checked against the limit; the bytes just make the
        // file exist.
        Files.write(clip.toPath(), "a short stand-in video".getBytes("UTF-8"));
        MediaStoreStandIn.path = clip.getPath();
        MediaStoreStandIn.size = size;
        Intent pick = menu(publish, R.id.tvVideo);
        assertEquals(Media.EXTERNAL_CONTENT_URI, pick.getData());
        // The result points at EXTERNAL_CONTENT_URI/5, which the provider answers with the clip's
        // row.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(pick.getData(), "5")));
    }

    /** Taps 发表; with wait, until the server has answered. */
    private static void publish(PublishActivity publish, boolean wait) {
        forgetStarted();
        ShadowToast.reset();
        click(publish.findViewById(R.id.llPublish));
        if (wait) {
            // The upload dialog's text is checked before waiting for the server's toast.
            assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("正在上传…"));
            Host.waitFor("the upload", () -> toast() != null);
            assertEquals("发表成功", toast());
        }
    }

    private static PublishListActivity list(PublishListActivity list) {
        ListView rows = list.findViewById(R.id.lvPublish);
        Host.waitFor("the submissions", () -> rows.getAdapter() != null && rows.getChildCount() > 0);
        return list;
    }

    /** Taps the row with the title; returns what it started (null for nothing). */
    private static Intent row(PublishListActivity list, String title) {
        ListView rows = list.findViewById(R.id.lvPublish);
        forgetStarted();
        // Only the rows laid out as children are searched, so the title must be on screen.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Host.texts(rows.getChildAt(i)).contains(title)) {
                rows.performItemClick(rows.getChildAt(i), i, i);
                Host.settle();
                return shadowOf(app()).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + title + " in " + Host.texts(rows));
    }

    private static int number(Activity activity, int id) {
        return Integer.parseInt(text(activity, id));
    }

    @Test
    public void reporterPublishesPicturesAndEditsThem() throws Exception {
        PublishActivity publish = publishScreen(REPORTER);
        forgetStarted();
        PublishListActivity before = list(open(publish.findViewById(R.id.llPublishList), PublishListActivity.class));
        // The totals are read before publishing so the test can check later that each rose by one.
        int total = number(before, R.id.tvPublishNum), checking = number(before, R.id.tvReviewNum);
        assertEquals("记者卓玛", text(before, R.id.tvDepartment));
        assertEquals(View.GONE, before.findViewById(R.id.tvLoad).getVisibility());

        category(publish, 1, "微壤塘");
        type(publish, R.id.etTitle, "i11 图集：则曲河畔");
        type(publish, R.id.etContent, "两张照片");
        album(publish, "one.jpg");
        album(publish, "two.jpg");
        album(publish, "three.jpg");
        // A picture deleted before 发表 is not sent (the editor below finds two).
        GridView grid = publish.findViewById(R.id.gvPublish);
        // Deleting the first picture after confirming leaves two pictures plus the add cell, which
        // is 3 cells.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnOK));
        assertEquals(3, cells(publish));
        publish(publish, true);
        assertTrue(publish.isFinishing());
        PublishListActivity list = list(open(PublishListActivity.class));
        assertEquals(total + 1, number(list, R.id.tvPublishNum));
        assertEquals(checking + 1, number(list, R.id.tvReviewNum));
        assertTrue(Host.texts(list.findViewById(R.id.lvPublish)).containsAll(Arrays.asList("i11 图集：则曲河畔", "待审核", "微壤塘")));

        PublishActivity editor = Robolectric.buildActivity(PublishActivity.class, row(list, "i11 图集：则曲河畔")).setup().get();
        assertEquals("i11 图集：则曲河畔", text(editor, R.id.etTitle));
        assertEquals("两张照片", text(editor, R.id.etContent));
        assertEquals("微壤塘", text(editor, R.id.tvCategory));
        // The editor shows the two pictures that were sent, matching the two entries in picurl
        // checked below.
        assertEquals(2, cells(editor));
        type(editor, R.id.etContent, "两张照片，改过");
        publish(editor, true);
        assertTrue(editor.isFinishing());
        Intent again = row(list, "i11 图集：则曲河畔");
        assertEquals("两张照片，改过", again.getStringExtra("content"));
        assertEquals(2, new JSONArray(again.getStringExtra("picurl")).length());
        // A returned submission's row starts nothing.
        assertNull("a returned submission does not open", row(list, "吾伊乡春耕生产见闻"));

        // the row made for one under review, scrolled onto a returned one, takes the returned one's colour
        ListAdapter rows = ((ListView) list.findViewById(R.id.lvPublish)).getAdapter();
        // The loop keeps the last index of a row under review (typeID 0) and of a returned row
        // (typeID 99). The view built for the first is then passed as convertView for the second.
        int checkingRow = 0, returnedRow = 0;
        for (int i = 0; i < rows.getCount(); i++) {
            int type = ((ArticlePublishBean) rows.getItem(i)).getTypeID();
            checkingRow = type == 0 ? i : checkingRow;
            returnedRow = type == 99 ? i : returnedRow;
        }
        View recycled = rows.getView(returnedRow, rows.getView(checkingRow, null, null), null);
        assertEquals(Color.parseColor("#1cc392"), ((TextView) recycled.findViewById(R.id.tvStatus)).getCurrentTextColor());
    }

    @Test
    public void reporterPublishesOneVideoOnlyUnderVideo() throws Exception {
        PublishActivity publish = publishScreen(REPORTER);
        // Without a category, both 发表 and the video entry are refused with the same toast.
        publish(publish, false);
        assertEquals("请先选择稿件分类", toast());
        assertNull(menu(publish, R.id.tvVideo));
        assertEquals("请先选择稿件分类", toast());
        category(publish, 2, "视频");
        // Under 视频, the camera and album entries are both refused.
        for (int entry : new int[]{R.id.tvCamera, R.id.tvAlbum}) {
            assertNull(menu(publish, entry));
            assertEquals("已选择视频类型，无法上传图片", toast());
        }
        type(publish, R.id.etTitle, "i11 视频：赛马");
        type(publish, R.id.etContent, "一段视频");
        video(publish, 1024);
        assertEquals(2, cells(publish));
        publish(publish, true);
        Intent edit = row(list(open(PublishListActivity.class)), "i11 视频：赛马");
        // The saved submission carries the uploaded clip's address in picurlv, ending in ".mp4".
        assertTrue(edit.getStringExtra("picurlv"), edit.getStringExtra("picurlv").endsWith(".mp4"));
        PublishActivity editor = Robolectric.buildActivity(PublishActivity.class, edit).setup().get();
        assertEquals(1, cells(editor));
        publish(editor, true);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void reporterPhotoRulesForOtherCategories() throws Exception {
        PublishActivity publish = publishScreen(REPORTER);
        category(publish, 0, "权威发布");
        type(publish, R.id.etContent, "没有标题");
        publish(publish, false);
        assertEquals("请先完善稿件内容再发表", toast());
        assertNull(menu(publish, R.id.tvVideo));
        assertEquals("只有分类为视频时才能上传视频", toast());

        Intent camera = menu(publish, R.id.tvCamera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo is written where the camera intent's EXTRA_OUTPUT asks, and the result returns
        // no data.
        picture(new File(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()));
        shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(2, cells(publish));
        // Outside 图集 only one picture is allowed, so a second one is refused and the video entry
        // is hidden.
        assertNull(menu(publish, R.id.tvAlbum));
        assertEquals("只有分类为图集时才能上传多张图片", toast());
        assertEquals("a photo leaves no video entry", View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tvVideo).getVisibility());

        GridView grid = publish.findViewById(R.id.gvPublish);
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnOK));
        assertEquals(1, cells(publish));
    }

    @Test
    public void memberPostsTextAndPicturesOnly() throws Exception {
        PublishActivity publish = publishScreen(MEMBER);
        // A member sees no category picker and no title field, so only the content is needed.
        assertEquals(View.INVISIBLE, publish.findViewById(R.id.llNewsCategory).getVisibility());
        assertEquals(View.GONE, publish.findViewById(R.id.etTitle).getVisibility());
        publish(publish, false);
        assertEquals("请先完善稿件内容再发表", toast());
        // A 30 MB video is over the 20 MB limit, so nothing is added and the add cell stays alone.
        video(publish, 30L * 1024 * 1024);
        assertEquals("视频大小超过20MB，请压缩后上传", toast());
        assertEquals(1, cells(publish));

        album(publish, "post.jpg");
        type(publish, R.id.etContent, "i11 社区帖子：今天天气很好");
        publish(publish, true);
        click(publish.findViewById(R.id.llPublishList));
        // The list link opens nothing for a member.
        assertNull("no submission list for others", shadowOf(app()).getNextStartedActivity());
    }
}
