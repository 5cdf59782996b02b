/*
 * Shows a mall screen: a row of tab buttons over a ViewFlipper that holds one web page container
 * per tab, or a single page when the tab data names a redirect page. On create, tab data cached in
 * a private file is parsed and shown at once, a progress dialog covers the wait when there is no
 * cache, and MallTabLoader is started with the cached version (empty when none) and a
 * MallTabListener. The static accessors let code outside the instance reach its tab result and
 * progress dialog, apply a new result and write it to the cache. In the tab case, button i and
 * page i are both built for entry i of the current result, so one index serves both. Pages are
 * released and all cookies cleared when the activity finishes.
 */
package com.nd.incentive.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.nd.commplatform.incentivewall.impl.IdIds;
import com.nd.commplatform.incentivewall.impl.LayoutIds;
import com.nd.commplatform.incentivewall.impl.MallTabListener;
import com.nd.commplatform.incentivewall.impl.MallTabLoader;
import com.nd.commplatform.incentivewall.impl.MallWebContainer;
import com.nd.commplatform.incentivewall.impl.ResourceLoader;
import com.nd.commplatform.incentivewall.impl.SessionHolder;
import com.nd.commplatform.incentivewall.impl.SessionStore;
import com.nd.commplatform.incentivewall.impl.StringIds;
import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdTabBackground;
import com.nd.incentive.entity.NdTabEntry;
import com.nd.incentive.entity.NdTabResult;
import com.nd.incentive.widget.NdImageTextButton;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 商城页面
 * 
 */
public class NdMallActivity extends Activity implements DialogInterface.OnCancelListener, View.OnClickListener, NdTabBackground.OnIconLoadListener, NdTabEntry.OnIconLoadListener {

    /**
     * Private file holding the last tab JSON; saveTabsToFile writes it and loadTabs reads it back
     * on the next create.
     */
    private static final String cacheFileName = "nd_incentive_loadmalltabs.ashx";

    public static NdTabResult getTabResult(NdMallActivity mall) {
        return mall.tabResult;
    }

    /**
     * Reads the stream to its end into a buffer that starts at 1024 bytes and grows by 1024
     * whenever a read fills it exactly. It then decodes all bytes as UTF-8 in one step, so a
     * multibyte character split across reads still decodes whole. For example, with 1500 bytes
     * where the first read returns all 1024, the buffer grows to 2048, the next reads add 476, and
     * -1 ends the loop with a 1500-byte string. The stream is left open for the caller to close.
     */
    public static String readStream(InputStream ins) throws IOException {
        byte[] buffer = new byte[1024];
        int offset = 0;
        while (true) {
            int len = ins.read(buffer, offset, buffer.length - offset);
            if (len == -1) {
                break;
            }
            offset += len;
            // Growing only when the buffer is exactly full keeps buffer.length - offset above
            // zero, since a zero-length read returns 0 rather than -1 and would loop forever.
            if (buffer.length == offset) {
                byte[] temp = new byte[buffer.length + 1024];
                System.arraycopy(buffer, 0, temp, 0, buffer.length);
                buffer = temp;
            }
        }

        return new String(buffer, 0, offset, "UTF-8");
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, NdMallActivity.class));
    }

    public static void setTabResult(NdMallActivity mall, NdTabResult result) {
        mall.applyTabs(result);
    }

    public static void saveTabs(NdMallActivity mall, NdTabResult result) {
        mall.saveTabsToFile(result);
    }

    /**
     * CookieSyncManager.createInstance is needed before CookieManager is used on older Android
     * versions; every cookie of the app's WebViews is removed, not only the mall's.
     */
    public static void clearCookies(Context context) {
        /* 清理Cookie信息 */
        CookieSyncManager.createInstance(context);
        CookieManager cm = CookieManager.getInstance();
        cm.removeAllCookie();
    }

    public static ProgressDialog getProgressDialog(NdMallActivity mall) {
        return mall.progressDialog;
    }

    private ViewFlipper flipper;
    private LinearLayout tabLayout;
    private ProgressDialog progressDialog;
    private MallTabLoader loader;
    private NdTabResult tabResult;
    private NdCallbackListener<NdTabResult> callback;

    /**
     * Stores the result and rebuilds the screen from it; a null result is stored but leaves the
     * views as they are. A non-empty redirect page replaces all pages with one page that loads it
     * and hides the tab row. Otherwise buttons and pages are rebuilt one per entry, icon and
     * background images are requested and arrive through the onIconLoad callbacks, and the
     * previously selected tab is reselected if it still exists.
     */
    private void applyTabs(NdTabResult result) {
        this.tabResult = result;
        if (result == null) {
            return;
        }
        if (!TextUtils.isEmpty(result.getRedirectPage())) // 直接重定向页面到url
        {
            tabLayout.setVisibility(View.GONE);
            int cnt = flipper.getChildCount();
            for (int i = 0; i < cnt; i++) {
                MallWebContainer page = (MallWebContainer) flipper.getChildAt(i);
                page.release();
            }
            flipper.removeAllViews();
            MallWebContainer page = new MallWebContainer(this, this);
            page.setId(0);
            flipper.addView(page);
            page.navigate(result.getRedirectPage());
            flipper.setDisplayedChild(0);
        }
        else {
            int cnt = this.tabResult.size();
            // Read before the buttons are removed below, so it reflects the old selection; an
            // index outside the new tab count falls back to 0. For example, with tab 2 selected
            // and a new result of two tabs, 2 >= 2 gives tab 0.
            int tab = getSelectedIndex();
            if (tab < 0)
                tab = 0;
            if (tab >= cnt)
                tab = 0;
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.removeAllViews();
            for (int i = 0; i < cnt; i++) {
                NdTabEntry entry = tabResult.get(i);
                NdImageTextButton button = (NdImageTextButton) View.inflate(this, LayoutIds.incentiveMallRadiobutton, null);
                button.setId(i);
                button.setTag(entry);
                button.setTitle(entry.getTitle());
                button.setOnClickListener(this);
                NdTabBackground bk = result.getTabBackground();
                // The background is set here only if its image is already loaded; otherwise
                // onIconLoad(NdTabBackground, ...) applies it to every button once it arrives.
                if (bk != null && bk.getDrawable() != null) {
                    button.setBackgroundDrawable(result.getTabBackground().createDrawable(this));
                }
                tabLayout.addView(button, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT, 1));
                // This may call back at once when the entry already holds its drawable, so the
                // button must already be in tabLayout; onIconLoad(NdTabEntry, ...) finds it by
                // tag.
                entry.getDrawable(this, this);
            }
            // Old pages are released and removed before new ones are added, so flipper indexes
            // restart at 0 in step with the new buttons.
            int childCount = flipper.getChildCount();
            for (int i = 0; i < childCount; i++) {
                MallWebContainer page = (MallWebContainer) flipper.getChildAt(i);
                page.release();
            }
            flipper.removeAllViews();
            // Page ids match button ids, so selectTab and showTab can use one index for both.
            for (int i = 0; i < cnt; i++) {
                MallWebContainer page = new MallWebContainer(this, this);
                page.setId(i);
                flipper.addView(page);
            }
            if (result.getTabBackground() != null) {
                result.getTabBackground().getDrawable(this, this);
            }
            // With zero entries tab is 0, selectTab finds no button, and no page is navigated.
            selectTab(tab);
        }
    }

    /**
     * Returns the displayed page, or null when the flipper is empty, as before any tabs have been
     * applied.
     */
    private MallWebContainer currentPage() {
        if (flipper.getChildCount() == 0)
            return null;
        return (MallWebContainer) flipper.getChildAt(flipper.getDisplayedChild());
    }

    /**
     * Called from onResume so that no page keeps focus when the screen comes back.
     */
    private void clearPageFocus() {
        int childCount = flipper.getChildCount();
        if (childCount != 0) {
            for (int i = 0; i < childCount; i++) {
                ((MallWebContainer) flipper.getChildAt(i)).clearFocus();
            }
        }
    }

    /**
     * Returns the index of the first selected tab button, or -1 when none is selected or the row
     * is empty; selectTab and showTab keep exactly one button selected.
     */
    private int getSelectedIndex() {
        int cnt = tabLayout.getChildCount();
        for (int i = 0; i < cnt; i++) {
            View it = tabLayout.getChildAt(i);
            if (it.isSelected()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Parses the cached JSON into a result carrying the current session id. A missing file,
     * unreadable text or bad JSON all yield null, which onCreate treats as no cache.
     */
    private NdTabResult loadTabs() {
        try {
            FileInputStream ins = openFileInput(cacheFileName);
            String text = NdMallActivity.readStream(ins);
            ins.close();
            JSONObject json = new JSONObject(text);
            return new NdTabResult(json, SessionStore.getInstance().getSessionId());
        }
        catch (Exception e) {
        }
        return null;
    }

    /**
     * Clears all cookies and releases every page; the null check covers the path where onCreate
     * skipped setContentView because the session state was zero or below.
     */
    private void releasePages() {
        if (flipper != null) {
            clearCookies(this);
            for (int i = 0, j = flipper.getChildCount(); i < j; i++) {
                ((MallWebContainer) flipper.getChildAt(i)).release();
            }
        }
    }

    /**
     * Writes the result's JSON as UTF-8 over the previous file; write failures are ignored.
     */
    private void saveTabsToFile(NdTabResult result) {
        String text = result.getJson().toString();
        try (FileOutputStream ous = openFileOutput(cacheFileName, MODE_PRIVATE)) {
            byte[] buffer = text.getBytes("UTF-8");
            ous.write(buffer);
        }
        catch (Exception t) {
        }
    }

    /**
     * 切换指定下标的页签
     * @return 实际选中的下标
     */
    private int selectTab(int index) {
        int cnt = tabLayout.getChildCount();
        // An out-of-range index changes nothing and reports the current selection, or -1 when
        // none.
        if (index < 0 || index >= cnt) {
            return getSelectedIndex();
        }
        else {
            MallWebContainer container = (MallWebContainer) flipper.getChildAt(index);
            // navigate is used on every call, unlike showTab, which calls load when the tab is
            // already selected.
            container.navigate(tabResult.get(index).getUrl());
            flipper.setDisplayedChild(index);
            for (int i = 0; i < cnt; i++) {
                tabLayout.getChildAt(i).setSelected(false);
            }
            tabLayout.getChildAt(index).setSelected(true);
        }
        return index;
    }

    /** 刷新后显示一个Tab时，如果和前一个Tab一致，则重新加载url */
    private int showTab(int index) {
        // The selection is read before it changes below, so a click on the current tab takes the
        // load path.
        int sel = getSelectedIndex();
        MallWebContainer container = (MallWebContainer) flipper.getChildAt(index);
        String url = tabResult.get(index).getUrl();
        if (sel == index) {
            container.load(url);
        }
        else {
            container.navigate(url);
        }
        flipper.setDisplayedChild(index);
        int cnt = tabLayout.getChildCount();
        for (int i = 0; i < cnt; i++) {
            tabLayout.getChildAt(i).setSelected(false);
        }
        tabLayout.getChildAt(index).setSelected(true);
        return index;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Destroys and drops the tab listener. With no tab result yet there is nothing to show, so
        // the activity closes; a result already present stays on screen.
        if (callback != null) {
            callback.destroy();
            callback = null;
        }

        if (tabResult == null) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // The button tag is its NdTabEntry. Vector.indexOf matches only the same object because
        // NdTabEntry does not override equals, so a tag from an older result gives -1 and the
        // click is ignored.
        int index = this.tabResult.index((NdTabEntry) tag);
        if (index >= 0) {
            showTab(index);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With session state zero or below, only resource ids are loaded and a notice is shown; no
        // content view is set, and onResume then finishes the activity.
        if (SessionHolder.state <= 0) {
            ResourceLoader.loadResourceIds(this);
            Toast.makeText(this, StringIds.incentiveLoadMallActivityDispose, Toast.LENGTH_LONG).show();
        }
        else {
            setContentView(LayoutIds.incentiveMall);
            this.tabResult = loadTabs();
            flipper = findViewById(IdIds.incentiveVfLayout);
            tabLayout = findViewById(IdIds.incentiveRgLayout);
            // The progress dialog is shown only when there is no cache; with a cache, the tabs
            // appear at once while the loader runs.
            if (this.tabResult == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(StringIds.incentiveLoadMallLoading));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setOnCancelListener(this);
                progressDialog.show();
            }
            callback = new MallTabListener(this);
            // The loader gets the cached version, or an empty string when there is no cache, along
            // with the listener.
            loader = MallTabLoader.create(this, tabResult == null ? "" : tabResult.getVersion(), callback);
            if (tabResult != null) {
                applyTabs(tabResult);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pages are released only when the activity is really closing, not when it is destroyed
        // for a configuration change.
        if (isFinishing()) {
            releasePages();
        }
        super.onDestroy();
    }

    /**
     * Runs when the shared tab background image is ready. Each button gets its own drawable from
     * createDrawable, then every page's bottom margin is updated; a null drawable leaves
     * everything as it was.
     */
    @Override
    public void onIconLoad(NdTabBackground tabBackground, Drawable drawable) {
        if (drawable != null) {
            int cnt = tabLayout.getChildCount();
            for (int i = 0; i < cnt; i++) {
                NdImageTextButton button = (NdImageTextButton) tabLayout.getChildAt(i);
                button.setBackgroundDrawable(tabBackground.createDrawable(this));
            }
            for (int i = 0, j = flipper.getChildCount(); i < j; i++) {
                MallWebContainer container = (MallWebContainer) flipper.getChildAt(i);
                container.updateBottomMargin();
            }
        }
    }

    /**
     * Sets the icon only on the button whose tag is this same entry object; a null drawable leaves
     * the buttons unchanged.
     */
    @Override
    public void onIconLoad(NdTabEntry entry, Drawable drawable) {
        if (drawable != null) {
            int cnt = tabLayout.getChildCount();
            for (int i = 0; i < cnt; i++) {
                View button = tabLayout.getChildAt(i);
                if (button.getTag() == entry) {
                    ((NdImageTextButton) button).setIcon(drawable);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back through the current page's history; only when goBack returns
        // false, or there is no page, is the key passed to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                MallWebContainer container = currentPage();
                if (container != null) {
                    if (container.goBack()) {
                        return true;
                    }
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing here as well as in onDestroy frees the pages as soon as a finishing activity
        // leaves the foreground.
        if (isFinishing()) {
            releasePages();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Finishes the activity when it is restored while the session state is zero or below.
        if (SessionHolder.state <= 0) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (SessionHolder.state <= 0) {
            finish();
        }
        else {
            clearPageFocus();
        }
    }
}
