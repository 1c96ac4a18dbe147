/*
 * Message center with two swipeable tabs, position 0 for messages and position 1 for activities,
 * where each tab's page is a pull-to-refresh list backed by its own PushMessageAdapter. The
 * ViewPager's current item doubles as the page type passed to PushMessageLoader and
 * PushMessageRepository, and every lookup of a list or adapter goes through pagerAdapter.getPage,
 * giving null until that page view exists. Pull-down calls refreshPage, which replaces a tab's
 * data, and pull-up calls loadNextPage, which appends; both filter results by newtype so the
 * message tab keeps only type 0 and the activity tab only type 1. Each load's onLoadFinish ends
 * the refresh indicator of whichever page is current when it fires, and tapping an item marks it
 * read and refreshes that tab's unread dot.
 */
package com.cydavia.ease.appcatalog.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import belletec.frame.toast.ToastBuild;

import com.cydavia.ease.appcatalog.push.message.PushMessageCallback;
import com.cydavia.ease.appcatalog.push.message.PushMessageLoader;
import com.cydavia.ease.appcatalog.push.message.PushMessageRepository;
import com.cydavia.ease.appcatalog.push.message.PushMessageViewPager;
import com.cydavia.ease.appcatalog.utils.ActivityHelper;
import com.cydavia.ease.appcatalog.webview.MAMCordovaActivity;
import com.cydavia.sdk.appcatalog.model.PushMessageBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talsaria.xgx.browser.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.ViewPagerItem;
import com.ogaclejapan.smarttablayout.utils.ViewPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.ViewPagerItems;

import java.util.ArrayList;
import java.util.List;

import unnamed.PushMessageAdapter;

/**
 * 消息中心
 */
public class PushMessageActivity extends ActivityBase implements
        View.OnClickListener {

    /**
     * 活动页当前页码
     **/
    private int activityPageNo = 0;
    /**
     * 消息页当前页码
     **/
    private int messagePageNo = 1;

    private SmartTabLayout tabLayout;
    private PushMessageViewPager viewPager;

    /**
     * 当前页编号
     **/
    private int currentPage = 0;

    private PagerItemsAdapter pagerAdapter;
    private PagerItems tabItems;

    /**
     * Loads pages for both tabs; every call takes a PushMessageCallback whose methods update the
     * lists, paging counters and red dots.
     */
    private PushMessageLoader pushMessageManager;

    /**
     * Assigned only inside createTabView when the tab strip builds its tabs, so updateRedDot must
     * not run before setupTabs has attached the pager.
     */
    private ImageView messageIcon;
    private ImageView activityIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_message_layout);
        pushMessageManager = new PushMessageLoader(this);
        findViewById(R.id.back).setOnClickListener(this);
        viewPager = (PushMessageViewPager) findViewById(R.id.viewpager);
        tabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);
        // setupTabs must come before these two calls, because updateRedDot writes to the tab icons
        // that only exist once the tabs are created; 0 and 1 are the message and activity page
        // types.
        setupTabs();
        updateRedDot(0);
        updateRedDot(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            default:
                break;
        }

    }

    public void setupTabs() {
        // Each tab view is inflated per position; weight 1 makes the tabs share the strip width
        // equally, and the iconCount image of tab 0 or 1 is kept as that tab's unread dot.
        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position,
                                    PagerAdapter adapter) {
                LayoutInflater inflater = LayoutInflater.from(PushMessageActivity.this);
                View tab = inflater.inflate(R.layout.view_message_tab,
                        container, false);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab
                        .getLayoutParams();
                layoutParams.weight = 1;
                tab.setLayoutParams(layoutParams);

                TextView textView = (TextView) tab.findViewById(R.id.textview);
                if (position == 0) {
                    textView.setText("消息");
                    messageIcon = (ImageView) tab.findViewById(R.id.iconCount);
                } else if (position == 1) {
                    textView.setText("活动");
                    activityIcon = (ImageView) tab.findViewById(R.id.iconCount);
                }
                return tab;
            }
        });

        tabLayout.setOnPageChangeListener(new PageChangeListener());
        tabItems = new PagerItems(this);
        // The order of these two adds fixes the page types: index 0 is messages, index 1 is
        // activities.
        tabItems.add(new MessageTabItem("消息"));
        tabItems.add(new MessageTabItem("活动"));
        pagerAdapter = new PagerItemsAdapter(tabItems);
        viewPager.setAdapter(pagerAdapter);

        // The pager is attached after its adapter is set, so the tab strip can create one tab view
        // per item through the provider above.
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(currentPage);
    }

    /**
     * 页面选中监听器
     *
     * 用于刷新列表
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        /**
         * Stops the indicator on the page being left, since load callbacks only stop the page
         * current when they finish, then loads the newly selected tab if its list is still empty;
         * currentPage is written only here, so it holds the previous position when stopRefresh
         * reads it.
         */
        @Override
        public void onPageSelected(int position) {
            // 结束上个页面的刷新
            stopRefresh(currentPage);
            currentPage = position;
            refreshIfEmpty();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 首次打开时页面在第一次布局后才创建
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the pending layout pass, by which point the current page exists and
                // getCurrentAdapter can return its adapter.
                refreshIfEmpty();
            }
        });
    }

    /**
     * 如果消息列表是空的,刷新
     */
    private void refreshIfEmpty() {
        PushMessageAdapter adapter = getCurrentAdapter();
        // Loads only when the current tab's adapter exists and holds no data, so returning to or
        // resuming on a filled tab keeps the list as it is; setRefreshing shows the indicator
        // while refreshPage fetches.
        if (adapter != null && (adapter.getDatas() == null || adapter.getDatas().isEmpty())) {
            PullToRefreshListView listView = getCurrentListView();
            if (listView != null) {
                listView.setRefreshing();
                refreshPage();
            }
        }
    }

    /**
     * 设置Tab缩略页
     */
    private class PagerItems extends ViewPagerItems {
        private static final long serialVersionUID = 5300214160709482955L;

        public PagerItems(Context context) {
            super(context);
        }

    }

    /**
     * 缩略页适配器
     */
    private class PagerItemsAdapter extends ViewPagerItemAdapter {

        public PagerItemsAdapter(ViewPagerItems pages) {
            super(pages);
        }
    }

    /**
     * 每个缩略页
     */
    private class MessageTabItem extends ViewPagerItem {
        /**
         * Holds the page view from the last initiate call; a() casts it to PullToRefreshListView,
         * which the pull_to_refresh_listview layout must produce.
         */
        private View b;

        protected MessageTabItem(CharSequence title) {
            // Width factor 1F makes each page fill the pager.
            super(title, 1F, R.layout.pull_to_refresh_listview);
        }

        @Override
        public View initiate(LayoutInflater inflater, ViewGroup container) {
            // The view is stored in b before a() runs because a() reads it from that field.
            b = super.initiate(inflater, container);
            a();
            return b;
        }

        protected void a() {
            final PullToRefreshListView listView = (PullToRefreshListView) b;
            ((ListView) listView.getRefreshableView()).setDivider(null);
            ((ListView) listView.getRefreshableView()).setDividerHeight(0);
            // Only pull-down is allowed at first; a refresh that returns data switches the mode to
            // BOTH to enable pull-up paging.
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

            // Each tab starts with an empty list, which is exactly the state refreshIfEmpty checks
            // to trigger the first load.
            ArrayList<PushMessageBean> list = new ArrayList<PushMessageBean>();
            PushMessageAdapter adapter = new PushMessageAdapter(PushMessageActivity.this);
            adapter.setDatas(list);
            listView.setAdapter(adapter);

            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    refreshPage();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    loadNextPage();
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Any exception from the casts or the bean ends the handler without further
                    // action.
                    try {
                        ListView lv = (ListView) parent;
                        // lv.getAdapter() is the HeaderViewListAdapter wrapping
                        // PushMessageAdapter, so getItem maps the clicked position past any header
                        // rows to the right bean.
                        PushMessageBean pushMessageBean = (PushMessageBean) lv.getAdapter().getItem(position);

                        PushMessageRepository.markAsRead(pushMessageBean.psk);
                        // The dot is updated for the visible tab, and the wrapped adapter is
                        // notified so its rows are redrawn after the mark.
                        updateRedDot(getCurrentPageType());

                        ((BaseAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                        // 打开网页
                        if (pushMessageBean.newtype == 1) {
                            // Only beans with newtype 1 open a page: MAMCordovaActivity receives
                            // the bean's url and title and an empty alias, launched with NEW_TASK.
                            Intent intent = new Intent(
                                    PushMessageActivity.this, MAMCordovaActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("url", pushMessageBean.pushurl);
                            intent.putExtra("title", pushMessageBean.title);
                            intent.putExtra("alias", "");
                            PushMessageActivity.this.startActivity(intent);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * 更新未读小红点
     *
     * @param pageType 活动页or消息页
     */
    private void updateRedDot(int pageType) {
        // pageType 0 drives messageIcon and 1 drives activityIcon, any other value changes
        // nothing; the dot is visible when the repository reports unread items for that type and
        // gone otherwise.
        if (PushMessageRepository.hasUnread(pageType)) {
            if (pageType == 0) {
                messageIcon.setVisibility(View.VISIBLE);
            } else if (pageType == 1) {
                activityIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (pageType == 0) {
                messageIcon.setVisibility(View.GONE);
            } else if (pageType == 1) {
                activityIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新当前页
     */
    private void refreshPage() {
        // Without an adapter for the current page, because its view is not built yet, the
        // indicator is stopped and nothing is requested.
        if (getCurrentAdapter() == null) {
            // 刷新失败
            stopCurrentRefresh();
            return;
        }

        int pageType = getCurrentPageType();
        if (pageType == 0) {
            // Message refresh always asks loadMppMessages for page 1, matching the reset of
            // messagePageNo to 1 below.
            pushMessageManager.loadMppMessages(new PushMessageCallback() {

                @Override
                public void onLoadFinish() {
                    // 刷新失败
                    stopCurrentRefresh();
                }

                @Override
                public void onLoadSuccess(
                        List<PushMessageBean> pushMessageBeans) {
                    updateRedDot(getCurrentPageType());
                    // 更新UI
                    if (pushMessageBeans == null || pushMessageBeans.isEmpty()) {
                        // An empty result leaves the shown data untouched, disables pull-up and
                        // shows a toast.
                        if (getCurrentListView() != null) {
                            getCurrentListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        ToastBuild.with(PushMessageActivity.this)
                                .text("暂无消息").show();
                        return;
                    }
                    // messagePageNo returns to 1 only after a non-empty refresh, so the next
                    // pull-up requests page 2.
                    messagePageNo = 1;

                    // 允许上拉加载更多
                    if (getCurrentListView() != null) {
                        getCurrentListView().setMode(PullToRefreshBase.Mode.BOTH);
                    }

                    if (getAdapter(0) == null) {
                        return;
                    }
                    List<PushMessageBean> datas = getAdapter(0)
                            .getDatas();
                    // The list object already held by the adapter is cleared and refilled in place
                    // with only newtype 0 beans, then passed back through setDatas.
                    datas.clear();
                    for (PushMessageBean temp : pushMessageBeans) {
                        if (temp.newtype == 0) {
                            datas.add(temp);
                        }
                    }

                    if (getAdapter(0) != null) {
                        getAdapter(0).setDatas(datas);
                    }
                }

                @Override
                public void onLoadStart() {
                    // 刷新开始操作

                }
            }, 1);
        } else if (pageType == 1) {
            // Activity refresh calls loadMessages with page type 1 and page 0, and on data resets
            // activityPageNo to 0, so activity paging counts from 0 while message paging counts
            // from 1.
            pushMessageManager.loadMessages(new PushMessageCallback() {

                @Override
                public void onLoadFinish() {
                    // 刷新失败
                    stopCurrentRefresh();
                }

                @Override
                public void onLoadSuccess(
                        List<PushMessageBean> pushMessageBeans) {
                    updateRedDot(getCurrentPageType());
                    // 更新UI
                    if (pushMessageBeans == null || pushMessageBeans.isEmpty()) {
                        if (getCurrentListView() != null) {
                            getCurrentListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        ToastBuild.with(PushMessageActivity.this)
                                .text("暂无消息").show();
                        return;
                    }
                    activityPageNo = 0;

                    // 允许上拉加载更多
                    if (getCurrentListView() != null) {
                        getCurrentListView().setMode(PullToRefreshBase.Mode.BOTH);
                    }

                    if (getAdapter(1) == null) {
                        return;
                    }
                    List<PushMessageBean> datas = getAdapter(1)
                            .getDatas();
                    datas.clear();
                    // Only newtype 1 beans are kept for the activity tab.
                    for (PushMessageBean temp : pushMessageBeans) {
                        if (temp.newtype == 1) {
                            datas.add(temp);
                        }
                    }

                    if (getAdapter(1) != null) {
                        getAdapter(1).setDatas(datas);
                    }
                }

                @Override
                public void onLoadStart() {
                    // 刷新开始操作
                }
            }, pageType, 0);
        }
    }

    /**
     * 分页加载下一页
     */
    private void loadNextPage() {
        if (getCurrentAdapter() == null) {
            // 刷新失败
            stopCurrentRefresh();
            return;
        }

        int pageType = getCurrentPageType();
        if (pageType == 0) {
            // Requests messagePageNo + 1: with messagePageNo at 1 this asks for page 2, and a
            // non-empty reply raises messagePageNo to 2 so the next pull-up asks for page 3; an
            // empty reply leaves the counter as it was and only shows a toast.
            pushMessageManager.loadMppMessages(new PushMessageCallback() {

                @Override
                public void onLoadFinish() {
                    // 刷新失败
                    stopCurrentRefresh();
                }

                @Override
                public void onLoadSuccess(
                        List<PushMessageBean> pushMessageBeans) {
                    updateRedDot(getCurrentPageType());
                    // 更新UI
                    if (pushMessageBeans == null || pushMessageBeans.isEmpty()) {
                        ToastBuild.with(PushMessageActivity.this)
                                .text("没有更多消息了").show();
                        return;
                    }
                    messagePageNo++;

                    if (getAdapter(0) == null) {
                        return;
                    }
                    List<PushMessageBean> datas = getAdapter(0)
                            .getDatas();
                    // Matching beans are appended to the existing list, then the adapter is
                    // notified; the counter has already advanced even if none of the returned
                    // beans had newtype 0.
                    for (PushMessageBean temp : pushMessageBeans) {
                        if (temp.newtype == 0) {
                            datas.add(temp);
                        }
                    }

                    if (getAdapter(0) != null) {
                        getAdapter(0).notifyDataSetChanged();
                    }
                }

                @Override
                public void onLoadStart() {
                    // 刷新开始操作

                }
            }, messagePageNo + 1);
        } else if (pageType == 1) {
            // With activityPageNo at 0 after a refresh, the first pull-up requests page 1 and a
            // non-empty reply raises the counter to 1.
            pushMessageManager.loadMessages(new PushMessageCallback() {

                @Override
                public void onLoadFinish() {
                    // 刷新失败
                    stopCurrentRefresh();
                }

                @Override
                public void onLoadSuccess(
                        List<PushMessageBean> pushMessageBeans) {
                    updateRedDot(getCurrentPageType());
                    // 更新UI
                    if (pushMessageBeans == null || pushMessageBeans.isEmpty()) {
                        ToastBuild.with(PushMessageActivity.this)
                                .text("没有更多消息了").show();
                        return;
                    }
                    activityPageNo++;

                    if (getAdapter(1) == null) {
                        return;
                    }
                    List<PushMessageBean> datas = getAdapter(1)
                            .getDatas();
                    for (PushMessageBean temp : pushMessageBeans) {
                        if (temp.newtype == 1) {
                            datas.add(temp);
                        }
                    }

                    if (getAdapter(1) != null) {
                        getAdapter(1).notifyDataSetChanged();
                    }
                }

                @Override
                public void onLoadStart() {
                    // 刷新开始操作

                }
            }, pageType, activityPageNo + 1);
        }


    }

    /**
     * The page is resolved from the ViewPager at call time, so a load that ends after a tab switch
     * stops the indicator of the newly shown tab.
     */
    private void stopCurrentRefresh() {
        stopRefresh(viewPager.getCurrentItem());
    }

    private void stopRefresh(int position) {
        PullToRefreshListView pullToRefreshListView = getListView(position);
        if (pullToRefreshListView != null) {
            pullToRefreshListView.onRefreshComplete();
        }
    }

    /**
     * The page index is the page type: 0 for messages, 1 for activities.
     */
    private int getCurrentPageType() {
        return viewPager.getCurrentItem();
    }

    private PullToRefreshListView getCurrentListView() {
        return getListView(viewPager.getCurrentItem());
    }

    /**
     * Any exception from getPage or the cast yields null, which every caller treats as no page to
     * update.
     */
    private PullToRefreshListView getListView(int position) {
        PullToRefreshListView pullToRefreshListView = null;
        try {
            pullToRefreshListView = (PullToRefreshListView) pagerAdapter
                    .getPage(position);
        } catch (Exception e) {
        }
        return pullToRefreshListView;
    }

    private PushMessageAdapter getCurrentAdapter() {
        return getAdapter(viewPager.getCurrentItem());
    }

    /**
     * The inner ListView holds a HeaderViewListAdapter wrapping the PushMessageAdapter set in a(),
     * so the wrapped adapter is unwrapped; a missing page or failed cast returns null.
     */
    private PushMessageAdapter getAdapter(int position) {
        try {
            if (getListView(position) != null) {
                return (PushMessageAdapter) ((HeaderViewListAdapter) ((ListView) getListView(position)
                        .getRefreshableView()).getAdapter())
                        .getWrappedAdapter();
            }
        } catch (Exception e) {

        }
        return null;
    }

}
