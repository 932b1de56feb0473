/*
 * Builds the shop home page as a fragment. It inflates a pull-to-refresh layout and fetches two
 * things over HTTP with Volley: banner and floor data, and a recommended-goods list. Gson parses
 * each JSON reply into a bean, and only then are the images filled and their clicks wired. Each
 * tapped image or banner reads a type and params pair from the same bean entry that supplied its
 * picture, and toWhitchInterface turns that pair into a category list, a goods detail, a keyword
 * search or a tab switch. One main-thread Handler runs four timed jobs by message code: banner
 * auto-advance, scroll-stop polling for the back-to-top button, and closing the refresh header and
 * the refresh footer.
 */
package com.norrarix.shop.base;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.norrarix.shop.Application.MyApplication;
import com.norrarix.shop.R;
import com.norrarix.shop.Utils.MathUtils;
import com.norrarix.shop.Utils.NetUtils;
import com.norrarix.shop.View.GridViewOnScrollView;
import com.norrarix.shop.View.PullToRefreshView;
import com.norrarix.shop.activity.CactoryActivity;
import com.norrarix.shop.activity.FlashSaleActivity;
import com.norrarix.shop.activity.MessageActivity;
import com.norrarix.shop.activity.SearchActivity;
import com.norrarix.shop.activity.ShopeDetailActivity;
import com.norrarix.shop.activity.ShopeListActivity;
import com.norrarix.shop.activity.ShopeListForSearchActivity;
import com.norrarix.shop.adapter.HomeRecommendAdapter;
import com.norrarix.shop.bean.HomeRecommendBean;
import com.norrarix.shop.bean.HomeShopsBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The inherited activity field must expose mRadioGrop, mEtSearch, mIvClassify and mIvMessgae,
 * because this fragment switches that radio group and registers its click listener on those views
 * of the host.
 */
public class Fragment_Home extends BaseFragment {
    /**
     * Root view inflated in GetChild; initViews looks up every child view in it, so it must be set
     * before initViews runs.
     */
    private View view;
    /**
     * Assigned only in initData from the application-wide loader. MyPagerAdapter also reads it,
     * which works because initData assigns it before the adapter is set.
     */
    private ImageLoader imageLoader;
    private Gson gson;
    private PullToRefreshView mScrollView;
    private ViewPager mVp_radiofragment;
    private LinearLayout mLl_point_group;
    /**
     * Parsed reply of the banner request, null until that reply arrives. The click handler,
     * onPageSelected and addPoint all read it, and most floor images only get their click listener
     * after it is set.
     */
    private HomeShopsBean homeShopsBean;
    /**
     * Countdown started in initData; it is kept in a field so onDestroyView can cancel it.
     */
    private TimeCount time;
    private TextView mMyClock;
    private TextView mMyClock_hour;
    private TextView mMyClock_minute;
    /**
     * Turns the remaining countdown milliseconds into the text that TimeCount splits at its
     * colons.
     */
    private MathUtils mathUtils=new MathUtils();
    private Button mBtn_top;
    //最新 实惠 品质
    private ImageView mIv_newproduct_home;
    private ImageView mIv_quality1_home;
    private ImageView mIv_recommend_home;
    private ImageView mIv_quality_home;
    private ImageView iv_first_ads;
    private ImageView iv_second_ads;
    private ImageView iv_third_ads;
    //抢购的图片
    private ImageView mIv_producticon;
    //两个图片一张
    private ImageView mIv_daily_top; //居家 日用品
    private ImageView mIv_daily_buttom_left;
    private ImageView mIv_daily_buttom_right;

    private ImageView mIv_daily_top_left;
    private ImageView mIv_daily_top_right;
    private ImageView mIv_daily_buttom;
    //家用电器
    private ImageView mIv_ele_topleft;
    private ImageView mIv_ele_topright;
    private ImageView mIv_ele_one;
    private ImageView mIv_ele_two;
    private ImageView mIv_ele_three;
    private ImageView mIv_ele_four;
    //婴儿用品
    private ImageView mIv_baby_lefttop;
    private ImageView mIv_baby_leftbuttom;
    private ImageView mIv_baby_1;
    private ImageView mIv_baby_2;
    private ImageView mIv_baby_3;
    private ImageView mIv_baby_4;
    private ImageView mIv_baby_rightbuttom;
    //鞋包 服饰 钟表
    private ImageView mIv_shope_lefttop;
    private ImageView mIv_shope_leftbuttom;
    private ImageView mIv_shope_righttop;
    private ImageView mIv_shope_rightbuttom;
    //食品饮料保健品
    private ImageView mIv_food_lefttop;
    private ImageView mIv_food_buttomleft;
    private ImageView mIv_food_buttomrigth;

    private ImageView mIv_food_topleft;
    private ImageView mFood_rigthtop;
    private ImageView mIv_food_toprigth;

    /**
     * Recommended-goods grid; its adapter and item click listener are set only when the recommend
     * reply arrives.
     */
    private GridViewOnScrollView mGv_recommend_home;
    private RelativeLayout mRl_head;
    private TextView mTv_qianggou;
    /**
     * Parsed recommend reply. The grid item click reads its entries by grid position, so it must
     * be the same list that was handed to the adapter.
     */
    private HomeRecommendBean homeRecommendBean;
    private HomeRecommendAdapter adapter;
    /**
     * Volley queue wrapper. It is set in initViews and again in getDataFromNet, so a request
     * always has a queue whichever of the two runs first.
     */
    private NetUtils mNetUtil;
    public static final int TOCLASSIFY = 345;
    private ScrollView mSv_scrollview;
    /**
     * Handler code for the scroll-stop poll that decides whether the back-to-top button is shown.
     */
    private static final int SCROLLBEGIN = 1;
    /**
     * Scroll position seen at the previous 100 ms poll. When it equals the current position, the
     * scroll has stopped.
     */
    private int lastScroll;
    /**
     * Handler code for one automatic banner step; each step posts the next one.
     */
    private static final int PAGERCHANGE = 3;
    /**
     * True only while a user drag has paused the auto-advance, so that the following idle state
     * restarts it exactly once.
     */
    private boolean isChangePager;
    /**
     * Handler codes that close the pull-to-refresh header or footer after a delay.
     */
    private static final int HEADREFLESHCOMPLETE=111;
    private static final int FOOTCOMPLETE=222;
   // 跳转界面
    private void toWhitchInterface(String typeCode,String params) {
        // For cat_id and goods_id the params must be a decimal integer string, since
        // Integer.parseInt throws NumberFormatException on anything else, null included. An empty
        // type ignores params and only checks the classify radio button of the host activity. Any
        // other type, including null (the equals calls are made on the constants), falls through
        // to keyword search with params as the keywords. For example, ("keyword","shoes") opens
        // the search list with keywords "shoes".
        if("cat_id".equals(typeCode)){
            //去分类页面；参数是cat_id
            Intent intent=new Intent(activity,ShopeListActivity.class);
            intent.putExtra("cat_id",Integer.parseInt(params));
            activity.startActivity(intent);
        }else if("goods_id".equals(typeCode)){
            //去详情页
            Intent intent=new Intent(activity,ShopeDetailActivity.class);
            intent.putExtra("goods_id",Integer.parseInt(params));
            activity.startActivity(intent);
        }else if("".equals(typeCode)){
            //类型为空时切换到分类界面
            activity.mRadioGrop.check(R.id.rb_main_classify);
        }else {
            //按关键字搜索商品列表
            Intent intent=new Intent(activity,ShopeListForSearchActivity.class);
            intent.putExtra("keywords",params);
            activity.startActivity(intent);
        }
    }

    /**
     * One listener serves every clickable view here. It matches the classify and message icons by
     * id and everything else by view identity. The index each branch passes must equal the index
     * initData used to load that image, so that the target matches the picture. For example,
     * mIv_ele_topright both loads and resolves entry 3 of getJiayongdianqi_floor.
     */
    private View.OnClickListener OnClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //判断事件源 分别进行处理
            if(v.getId()==R.id.iv_classify_mian){
                //跳转到分类页面
                startActivity(new Intent(getActivity(),CactoryActivity.class));
            }else if(v.getId()==R.id.iv_message_main){
                //跳转到消息中心
                activity.startActivity(new Intent(getActivity(), MessageActivity.class));
            }else if(v==mIv_producticon){
                //抢购 ---》抢购详情！这里没有抢购详情，跳转到抢购界面
                Intent intent=new Intent();
                // Opens the flash-sale screen without any extra, so no data from getBuy() is
                // passed on.
                intent.setClass(getActivity(),FlashSaleActivity.class);
                getActivity().startActivity(intent);
            }
            //最新 实惠 品质
          else if(v==mIv_quality1_home){
                //type  params
            toWhitchInterface(homeShopsBean.getResult().getShouceng().getOther().get(0).getType(),homeShopsBean.getResult().getShouceng().getOther().get(0).getParams());
            }
            //搜索
           else if(v== activity.mEtSearch){
                // Tapping the host activity's search box opens the search screen rather than
                // editing text here.
                Intent intent=new Intent(activity, SearchActivity.class);
                activity.startActivity(intent);
            }
           //置顶
          else if(v==mBtn_top){
                // fullScroll(FOCUS_UP) jumps to the top. The button is hidden at once instead of
                // waiting for the scroll-stop poll to hide it.
                mSv_scrollview.fullScroll(ScrollView.FOCUS_UP);
                mBtn_top.setVisibility(View.GONE);
            }
           // 推荐品牌
           else if(v==mIv_recommend_home){
                // Entries 1 to 3 of getOther() follow the order in which initData loads them:
                // recommend 1, new product 2, quality 3. mIv_quality1_home above uses entry 0.
                toWhitchInterface(homeShopsBean.getResult().getShouceng().getOther().get(1).getType(),homeShopsBean.getResult().getShouceng().getOther().get(1).getParams());
            }
            //新品
            else if(v==mIv_newproduct_home){
                toWhitchInterface(homeShopsBean.getResult().getShouceng().getOther().get(2).getType(),homeShopsBean.getResult().getShouceng().getOther().get(2).getParams());
            }
            //品质
            else if(v==mIv_quality_home){
                toWhitchInterface(homeShopsBean.getResult().getShouceng().getOther().get(3).getType(),homeShopsBean.getResult().getShouceng().getOther().get(3).getParams());
            }
            //居家日用品
            else if(v==mIv_daily_top){
                // getJiatingriyong_floor indices run top 0, bottom-left 1, bottom-right 2,
                // top-left 3, top-right 4, bottom 5, the same as in initData, so this floor needs
                // at least six entries.
                toWhitchInterface(homeShopsBean.getResult().getJiatingriyong_floor().get(0).getType(),homeShopsBean.getResult().getJiatingriyong_floor().get(0).getParams());
            }else if(v==mIv_daily_buttom_left){
                toWhitchInterface(homeShopsBean.getResult().getJiatingriyong_floor().get(1).getType(),homeShopsBean.getResult().getJiatingriyong_floor().get(1).getParams());
            }else if(v==mIv_daily_buttom_right){
                toWhitchInterface(homeShopsBean.getResult().getJiatingriyong_floor().get(2).getType(),homeShopsBean.getResult().getJiatingriyong_floor().get(2).getParams());
            }else if(v==mIv_daily_top_left){
                toWhitchInterface(homeShopsBean.getResult().getJiatingriyong_floor().get(3).getType(),homeShopsBean.getResult().getJiatingriyong_floor().get(3).getParams());
            }else if(v==mIv_daily_top_right){
                toWhitchInterface(homeShopsBean.getResult().getJiatingriyong_floor().get(4).getType(),homeShopsBean.getResult().getJiatingriyong_floor().get(4).getParams());
            }else if(v==mIv_daily_buttom){
                toWhitchInterface(homeShopsBean.getResult().getJiatingriyong_floor().get(5).getType(),homeShopsBean.getResult().getJiatingriyong_floor().get(5).getParams());
            }
            //家用电器
            else if(v==mIv_ele_topleft){
                // In getJiayongdianqi_floor the two top images are indices 0 and 3, one and two
                // are 1 and 2, and three and four are 4 and 5. This is not screen order, so keep
                // it in step with initData when editing.
                toWhitchInterface(homeShopsBean.getResult().getJiayongdianqi_floor().get(0).getType(),homeShopsBean.getResult().getJiayongdianqi_floor().get(0).getParams());
            }else if(v==mIv_ele_one){
                toWhitchInterface(homeShopsBean.getResult().getJiayongdianqi_floor().get(1).getType(),homeShopsBean.getResult().getJiayongdianqi_floor().get(1).getParams());
            }else if(v==mIv_ele_two){
                toWhitchInterface(homeShopsBean.getResult().getJiayongdianqi_floor().get(2).getType(),homeShopsBean.getResult().getJiayongdianqi_floor().get(2).getParams());
            }else if(v==mIv_ele_topright){
                toWhitchInterface(homeShopsBean.getResult().getJiayongdianqi_floor().get(3).getType(),homeShopsBean.getResult().getJiayongdianqi_floor().get(3).getParams());
            }else if(v==mIv_ele_three){
                toWhitchInterface(homeShopsBean.getResult().getJiayongdianqi_floor().get(4).getType(),homeShopsBean.getResult().getJiayongdianqi_floor().get(4).getParams());
            }else if(v==mIv_ele_four){
                toWhitchInterface(homeShopsBean.getResult().getJiayongdianqi_floor().get(5).getType(),homeShopsBean.getResult().getJiayongdianqi_floor().get(5).getParams());
            }
            //婴儿用品 7个图片
            else if(v==mIv_baby_lefttop){
                // getMuyingyongpin_floor is the only floor with seven images, using indices 0 to
                // 6.
                toWhitchInterface(homeShopsBean.getResult().getMuyingyongpin_floor().get(0).getType(),homeShopsBean.getResult().getMuyingyongpin_floor().get(0).getParams());
            }else if(v==mIv_baby_leftbuttom){
                toWhitchInterface(homeShopsBean.getResult().getMuyingyongpin_floor().get(1).getType(),homeShopsBean.getResult().getMuyingyongpin_floor().get(1).getParams());
            }else if(v==mIv_baby_1){
                toWhitchInterface(homeShopsBean.getResult().getMuyingyongpin_floor().get(2).getType(),homeShopsBean.getResult().getMuyingyongpin_floor().get(2).getParams());
            }else if(v==mIv_baby_2){
                toWhitchInterface(homeShopsBean.getResult().getMuyingyongpin_floor().get(3).getType(),homeShopsBean.getResult().getMuyingyongpin_floor().get(3).getParams());
            }else if(v==mIv_baby_3){
                toWhitchInterface(homeShopsBean.getResult().getMuyingyongpin_floor().get(4).getType(),homeShopsBean.getResult().getMuyingyongpin_floor().get(4).getParams());
            }else if(v==mIv_baby_4){
                toWhitchInterface(homeShopsBean.getResult().getMuyingyongpin_floor().get(5).getType(),homeShopsBean.getResult().getMuyingyongpin_floor().get(5).getParams());
            }else if(v==mIv_baby_rightbuttom){
                toWhitchInterface(homeShopsBean.getResult().getMuyingyongpin_floor().get(6).getType(),homeShopsBean.getResult().getMuyingyongpin_floor().get(6).getParams());
            }
            //鞋包 服饰 钟表 4个图片
            else if(v==mIv_shope_lefttop){
                // Four entries, 0 to 3, in the order lefttop, leftbuttom, righttop, rightbuttom.
                toWhitchInterface(homeShopsBean.getResult().getXiebaozhongbiao_floor().get(0).getType(),homeShopsBean.getResult().getXiebaozhongbiao_floor().get(0).getParams());
            }else if(v==mIv_shope_leftbuttom){
                toWhitchInterface(homeShopsBean.getResult().getXiebaozhongbiao_floor().get(1).getType(),homeShopsBean.getResult().getXiebaozhongbiao_floor().get(1).getParams());
            }else if(v==mIv_shope_righttop){
                toWhitchInterface(homeShopsBean.getResult().getXiebaozhongbiao_floor().get(2).getType(),homeShopsBean.getResult().getXiebaozhongbiao_floor().get(2).getParams());
            }else if(v==mIv_shope_rightbuttom){
                toWhitchInterface(homeShopsBean.getResult().getXiebaozhongbiao_floor().get(3).getType(),homeShopsBean.getResult().getXiebaozhongbiao_floor().get(3).getParams());
            }
            //食品饮料保健品 6个图片
            else if(v==mIv_food_lefttop){
                // Indices 3 to 5 pair with mIv_food_topleft, mIv_food_toprigth and mFood_rigthtop
                // in that order, matching initData.
                toWhitchInterface(homeShopsBean.getResult().getShipinyinliao_floor().get(0).getType(),homeShopsBean.getResult().getShipinyinliao_floor().get(0).getParams());
            }else if(v==mIv_food_buttomleft){
                toWhitchInterface(homeShopsBean.getResult().getShipinyinliao_floor().get(1).getType(),homeShopsBean.getResult().getShipinyinliao_floor().get(1).getParams());
            }else if(v==mIv_food_buttomrigth){
                toWhitchInterface(homeShopsBean.getResult().getShipinyinliao_floor().get(2).getType(),homeShopsBean.getResult().getShipinyinliao_floor().get(2).getParams());
            }else if(v==mIv_food_topleft){
                toWhitchInterface(homeShopsBean.getResult().getShipinyinliao_floor().get(3).getType(),homeShopsBean.getResult().getShipinyinliao_floor().get(3).getParams());
            }else if(v==mIv_food_toprigth){
                toWhitchInterface(homeShopsBean.getResult().getShipinyinliao_floor().get(4).getType(),homeShopsBean.getResult().getShipinyinliao_floor().get(4).getParams());
            }else if(v==mFood_rigthtop){
                toWhitchInterface(homeShopsBean.getResult().getShipinyinliao_floor().get(5).getType(),homeShopsBean.getResult().getShipinyinliao_floor().get(5).getParams());
            }
            //长条图片广告3个
            else if(v==iv_first_ads){
                // The three strip ads use getChangtiaotu entries 0 to 2.
                toWhitchInterface(homeShopsBean.getResult().getChangtiaotu().get(0).getType(),homeShopsBean.getResult().getChangtiaotu().get(0).getParams());
            }else if(v==iv_second_ads){
                toWhitchInterface(homeShopsBean.getResult().getChangtiaotu().get(1).getType(),homeShopsBean.getResult().getChangtiaotu().get(1).getParams());
            }else if(v==iv_third_ads){
                toWhitchInterface(homeShopsBean.getResult().getChangtiaotu().get(2).getType(),homeShopsBean.getResult().getChangtiaotu().get(2).getParams());
            }

        }
    };
    /**
     * The position indexes homeRecommendBean.getResult(), the list the adapter shows. Tapping the
     * third cell reads entry 2's id, which must be a decimal integer string or parseInt throws.
     */
    private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              //条目点击事件,跳转到详情
            Intent intent=new Intent(activity,ShopeDetailActivity.class);
            intent.putExtra("goods_id",Integer.parseInt(homeRecommendBean.getResult().get(position).getId()));
            activity.startActivity(intent);
        }
    };
    /**
     * One main-thread Handler serves all four timed jobs by message code. onDestroyView empties
     * its whole queue, so none of these jobs outlive the view.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Smooth-scrolls one virtual page ahead. The adapter maps page n to banner n % size,
            // so with 3 banners the display cycles 0, 1, 2, 0. The step then reposts itself,
            // forming a 4000 ms loop that runs until a drag removes the message or the view is
            // destroyed.
            if(msg.what== PAGERCHANGE){
                //轮播图翻到下一页
                mVp_radiofragment.setCurrentItem(mVp_radiofragment.getCurrentItem()+1,true);
                //继续轮播
                handler.sendEmptyMessageDelayed(PAGERCHANGE,4000);
            }else if(msg.what== SCROLLBEGIN){
                // Poll started when the finger lifts. If scrollY has not changed in 100 ms, the
                // scroll, including any fling, has ended; for example, 2400 then 2400 counts as
                // stopped.
                if(lastScroll==mSv_scrollview.getScrollY()){
                    //停止滚动了
                    //判断是否需要显示置顶按钮
                    if(contentView!=null&&950+850<=mSv_scrollview.getScrollY()){
                        mBtn_top.setVisibility(View.VISIBLE);

                    }else {
                        mBtn_top.setVisibility(View.GONE);
                    }



                }else {
                    // While the position is still changing, the handler records it and checks
                    // again 100 ms later.
                    handler.sendEmptyMessageDelayed(SCROLLBEGIN,100);
                    lastScroll=mSv_scrollview.getScrollY();
                }
            }else if(msg.what==HEADREFLESHCOMPLETE){
                    mScrollView.onHeaderRefreshComplete();
            }else if(msg.what==FOOTCOMPLETE){
                mScrollView.onFooterRefreshComplete();
            }
        }


    };
    /**
     * Keeps the dot row and the auto-advance loop in step with the pager.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener=new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            //点亮当前圆点，复位前一个圆点
            int pointIndex = position % homeShopsBean.getResult().getBanner().size();
            // pointIndex maps the virtual page to its banner; with 5 banners, page 12 gives dot 2.
            // The modulo needs at least one banner. The new dot is lit, the dot recorded in
            // red_ponit (starting at 0, matching the first dot initData lights) is dimmed, and
            // red_ponit then moves to the new one. The dots hold only enabled state, which their
            // selector drawable renders.
            mLl_point_group.getChildAt(pointIndex).setEnabled(true);
            mLl_point_group.getChildAt(red_ponit).setEnabled(false);
            red_ponit=pointIndex;

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state){
                // The idle state also follows every automatic smooth scroll. The flag makes only
                // an idle that ends a drag repost PAGERCHANGE, so the loop is never doubled.
                case ViewPager.SCROLL_STATE_IDLE: //完全结束之后 重新开始轮播
                    if(isChangePager){
                        isChangePager=false;
                        handler.sendEmptyMessageDelayed(PAGERCHANGE,4000);
                    }
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:  //按住时回调 停止自动轮播
                    // Only PAGERCHANGE is removed; a queued SCROLLBEGIN, HEADREFLESHCOMPLETE or
                    // FOOTCOMPLETE still runs.
                    handler.removeMessages(PAGERCHANGE);
                    // Records that the auto-advance is paused, so the next idle state restarts it.
                    isChangePager=true;
                    break;
                default:
                    break;
            }

        }
    };
    //下拉刷新回调
    private PullToRefreshView.OnHeaderRefreshListener OnHeaderRefreshListener=new PullToRefreshView.OnHeaderRefreshListener() {

        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            // No data is refetched; the header just closes 500 ms after the pull, through
            // HEADREFLESHCOMPLETE.
            handler.sendEmptyMessageDelayed(HEADREFLESHCOMPLETE,500);
        }
    };
    private PullToRefreshView.OnFooterRefreshListener OnFooterRefreshListener=new PullToRefreshView.OnFooterRefreshListener() {
        @Override
        public void onFooterRefresh(PullToRefreshView view) {
            // Same for the footer: nothing more is loaded, and it closes 500 ms later through
            // FOOTCOMPLETE.
            handler.sendEmptyMessageDelayed(FOOTCOMPLETE,500);
        }
    };
    private View.OnTouchListener OnTouchListener=new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Polling starts on ACTION_UP because a fling keeps scrolling after the finger lifts;
            // the first check comes 100 ms later.
            if (event.getAction()==MotionEvent.ACTION_UP) {
                //ScrolView的滚动停止监听
                //发出消息 检测当前停止位置与最后停止位置是否相同
                handler.sendEmptyMessageDelayed(SCROLLBEGIN, 100);
            }
            // Returning false leaves the event to the ScrollView, so normal scrolling is
            // unaffected.
            return false;
        }
    };
    //区分上一个点，在下一个点的隐藏显示
    private int red_ponit=0;

    @Override
    protected View GetChild() {

        // Inflated without a parent; mScrollView is the pull-to-refresh wrapper around
        // mSv_scrollview.
        view=View.inflate(activity, R.layout.fragment_home,null);
        mScrollView = (PullToRefreshView) view.findViewById(R.id.scrollview_pull_refresh_view);
         gson=new Gson();
        // initViews must run before initEvent, which registers listeners on the views it finds,
        // and gson must exist before any reply is parsed. getDataFromNet then queues both
        // requests, and the page is filled later in their callbacks.
        initViews();
        initEvent();
        //访问网络，获取数据
        getDataFromNet();
        return view;
    }

    /**
     * First child of mSv_scrollview; the scroll-stop check shows the button only while it is
     * non-null.
     */
    private View contentView;
    /**
     * Home data request, kept so onDestroyView can cancel it before its reply fills views that no
     * longer exist.
     */
    private StringRequest bannerRequest;

    @Override
    public void onDestroyView() {
        // 页面销毁时停止轮播和倒计时,不再让它们持有页面;还没回来的首页数据也不再要了
        if (bannerRequest != null) {
            bannerRequest.cancel();
        }
        // A null token matches every message, so pending auto-advance steps, scroll polls and
        // refresh completions are all dropped together.
        handler.removeCallbacksAndMessages(null);
        if (time != null) {
            time.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Second request, independent of the banner request: its reply is parsed into
     * homeRecommendBean and shown in the grid. The error listener is empty, so a failed call
     * leaves the grid without an adapter and shows no error state.
     */
    private void getDataForRecommend() {
        StringRequest request=new StringRequest(Request.Method.GET, "https://www.shop.example/Apis/index.php?m=Api&c=Index&a=get_recommend_goods", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                //解析数据
                 homeRecommendBean=gson.fromJson(s, HomeRecommendBean.class);
                 initDataForRecommend(homeRecommendBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        mNetUtil.addToRequestQueue(request);

    }

    /**
     * Builds a new adapter for each reply, and sets the item click listener only now, so the grid
     * reacts to taps only once data exists.
     */
    private void initDataForRecommend(HomeRecommendBean homeRecommendBean) {
        ArrayList<HomeRecommendBean.Result> result = homeRecommendBean.getResult();
        adapter=new HomeRecommendAdapter(activity,result);
        mGv_recommend_home.setAdapter(adapter);
        mGv_recommend_home.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Wires listeners that need no data: the host activity's classify icon, search box and message
     * icon, the back-to-top button, the two refresh callbacks and the scroll touch watcher. Most
     * floor images get the shared listener later, in initData.
     */
    private void initEvent() {
        activity.mIvClassify.setOnClickListener(OnClickListener);
        activity.mEtSearch.setOnClickListener(OnClickListener);
        activity.mIvMessgae.setOnClickListener(OnClickListener);
        //置顶
        mBtn_top.setOnClickListener(OnClickListener);
        mScrollView.setOnHeaderRefreshListener(OnHeaderRefreshListener);
        mScrollView.setOnFooterRefreshListener(OnFooterRefreshListener);
        mSv_scrollview.setOnTouchListener(OnTouchListener);
        mIv_producticon.setOnClickListener(OnClickListener);
        mIv_quality1_home.setOnClickListener(OnClickListener);
    }

    /**
     * Looks up every view once. Each id must exist in fragment_home, because later calls on these
     * fields assume non-null results.
     */
    private void initViews() {
        iv_first_ads = (ImageView) view.findViewById(R.id.iv_first_ads);
        iv_second_ads = (ImageView) view.findViewById(R.id.iv_second_ads);
        iv_third_ads = (ImageView) view.findViewById(R.id.iv_third_ads);
        mRl_head = (RelativeLayout) view.findViewById(R.id.rl_head);
        mVp_radiofragment = (ViewPager) view.findViewById(R.id.vp_radiofragment);
        mLl_point_group = (LinearLayout) view.findViewById(R.id.ll_point_group);
        mTv_qianggou = (TextView) view.findViewById(R.id.tv_qianggou);

        mIv_newproduct_home = (ImageView) view.findViewById(R.id.iv_newproduct_home);
        mIv_quality1_home = (ImageView) view.findViewById(R.id.iv_quality1_home);
        mMyClock = (TextView) view.findViewById(R.id.myClock);
        mBtn_top = (Button) view.findViewById(R.id.btn_top);
        mMyClock_minute = (TextView) view.findViewById(R.id.myClock_minute);
        mMyClock_hour = (TextView) view.findViewById(R.id.myClock_hour);

        mIv_quality_home = (ImageView) view.findViewById(R.id.iv_quality_home);
        mIv_recommend_home = (ImageView) view.findViewById(R.id.iv_recommend_home);
        //抢购生鲜的图片
        mIv_producticon = (ImageView) view.findViewById(R.id.iv_producticon);
        //两个图片一张
        mIv_daily_top = (ImageView) view.findViewById(R.id.iv_daily_top);
        mIv_daily_buttom_left = (ImageView) view.findViewById(R.id.iv_daily_buttom_left);
        mIv_daily_buttom_right = (ImageView) view.findViewById(R.id.iv_daily_buttom_right);

        mIv_daily_top_left = (ImageView) view.findViewById(R.id.iv_daily_top_left);
        mIv_daily_top_right = (ImageView) view.findViewById(R.id.iv_daily_top_right);
        mIv_daily_buttom = (ImageView) view.findViewById(R.id.iv_daily_buttom);
        //家电
        mIv_ele_topleft = (ImageView) view.findViewById(R.id.iv_ele_topleft);
        mIv_ele_topright = (ImageView) view.findViewById(R.id.iv_ele_topright);
        mIv_ele_one = (ImageView) view.findViewById(R.id.iv_ele_one);

        mIv_ele_two = (ImageView) view.findViewById(R.id.iv_ele_two);
        mIv_ele_three = (ImageView) view.findViewById(R.id.iv_ele_three);
        mIv_ele_four = (ImageView) view.findViewById(R.id.iv_ele_four);
        //婴儿用品
        mIv_baby_lefttop = (ImageView) view.findViewById(R.id.iv_baby_lefttop);
        mIv_baby_leftbuttom = (ImageView) view.findViewById(R.id.iv_baby_leftbuttom);
        mIv_baby_1 = (ImageView) view.findViewById(R.id.iv_baby_1);
        mIv_baby_2 = (ImageView) view.findViewById(R.id.iv_baby_2);
        mIv_baby_3 = (ImageView) view.findViewById(R.id.iv_baby_3);
        mIv_baby_4 = (ImageView) view.findViewById(R.id.iv_baby_4);
        mIv_baby_rightbuttom = (ImageView) view.findViewById(R.id.iv_baby_rightbuttom);
        //鞋包 服饰 钟表 4个图片
        mIv_shope_lefttop = (ImageView) view.findViewById(R.id.iv_shope_lefttop);
        mIv_shope_leftbuttom = (ImageView) view.findViewById(R.id.iv_shope_leftbuttom);
        mIv_shope_righttop = (ImageView) view.findViewById(R.id.iv_shope_righttop);
        mIv_shope_rightbuttom = (ImageView) view.findViewById(R.id.iv_shope_rightbuttom);
        //食品饮料保健品 6个
        mIv_food_lefttop = (ImageView) view.findViewById(R.id.iv_food_lefttop);
        mIv_food_buttomleft = (ImageView) view.findViewById(R.id.iv_food_buttomleft);
        mIv_food_buttomrigth = (ImageView) view.findViewById(R.id.iv_food_buttomrigth);
        mIv_food_topleft = (ImageView) view.findViewById(R.id.iv_food_topleft);
        mIv_food_toprigth = (ImageView) view.findViewById(R.id.iv_food_toprigth);
        mFood_rigthtop = (ImageView) view.findViewById(R.id.food_rigthtop);

        mGv_recommend_home = (GridViewOnScrollView) view.findViewById(R.id.gv_recommend_home);
        mSv_scrollview = (ScrollView) view.findViewById(R.id.sv_scrollview);
        // Read once here; only the scroll-stop poll tests it.
        contentView = mSv_scrollview.getChildAt(0);
        mNetUtil=NetUtils.getInstance(activity);


    }


    /**
     * Fills the page from a parsed reply. It needs a non-empty banner list and at least: four
     * getOther entries, six each in getJiatingriyong_floor, getJiayongdianqi_floor and
     * getShipinyinliao_floor, seven in getMuyingyongpin_floor, four in getXiebaozhongbiao_floor
     * and three in getChangtiaotu. A shorter list makes get throw IndexOutOfBoundsException
     * partway through.
     */
    private void initData(HomeShopsBean homeShopsBean) {


        // Must be set before setAdapter below, because MyPagerAdapter's instantiateItem uses this
        // field.
        imageLoader=MyApplication.imageLoader;
        //时间
        time = new TimeCount(1000000, 1000);//构造CountDownTimer对象
        // The timer runs 1,000,000 ms in 1000 ms ticks, so the clock counts down from 16 min 40 s
        // over 1000 ticks. Each call to initData creates and starts a new timer.
        time.start();


        //视界轮播图
        MyPagerAdapter pagerAdapter=new MyPagerAdapter(homeShopsBean.getResult().getBanner());
        // The pager starts at virtual page 0, so banner 0 shows first.
        mVp_radiofragment.setAdapter(pagerAdapter);
        //这个没有setCurrentItem
        mVp_radiofragment.setOnPageChangeListener(onPageChangeListener);
        //开始自动轮播
        handler.sendEmptyMessageDelayed(PAGERCHANGE,4000);
        //添加圆点
        addPoint();
        // addPoint must run before this line: until it does, the group has no child 0. Lighting
        // dot 0 here matches red_ponit starting at 0, and the first automatic step comes 4 s after
        // the data arrives.
        mLl_point_group.getChildAt(0).setEnabled(true);
        //广播5个记住顺序
        imageLoader.displayImage(homeShopsBean.getResult().getShouceng().getBuy().getUrl(),mIv_producticon,MyApplication.options);
        // getBuy() above supplies only mIv_producticon's picture. The getOther entries 0 to 3 fill
        // the four images whose clicks resolve to the same indices.
        imageLoader.displayImage(homeShopsBean.getResult().getShouceng().getOther().get(0).getUrl(),mIv_quality1_home,MyApplication.options);
        imageLoader.displayImage(homeShopsBean.getResult().getShouceng().getOther().get(1).getUrl(),mIv_recommend_home,MyApplication.options);
        // These three images get their listener here, right after their pictures are requested;
        // mIv_quality1_home already got one in initEvent.
        mIv_recommend_home.setOnClickListener(OnClickListener);
        imageLoader.displayImage(homeShopsBean.getResult().getShouceng().getOther().get(2).getUrl(),mIv_newproduct_home,MyApplication.options);
        mIv_newproduct_home.setOnClickListener(OnClickListener);
        imageLoader.displayImage(homeShopsBean.getResult().getShouceng().getOther().get(3).getUrl(),mIv_quality_home,MyApplication.options);
        mIv_quality_home.setOnClickListener(OnClickListener);
        //居家日用品
        imageLoader.displayImage(homeShopsBean.getResult().getJiatingriyong_floor().get(0).getUrl(),mIv_daily_top,MyApplication.options);
        // From here on, each floor image is loaded and then given the shared listener, in the
        // exact index order the click handler uses.
        mIv_daily_top.setOnClickListener(OnClickListener);
        imageLoader.displayImage(homeShopsBean.getResult().getJiatingriyong_floor().get(1).getUrl(),mIv_daily_buttom_left,MyApplication.options);
        mIv_daily_buttom_left.setOnClickListener(OnClickListener);
        imageLoader.displayImage(homeShopsBean.getResult().getJiatingriyong_floor().get(2).getUrl(),mIv_daily_buttom_right,MyApplication.options);
        mIv_daily_buttom_right.setOnClickListener(OnClickListener);
        imageLoader.displayImage(homeShopsBean.getResult().getJiatingriyong_floor().get(3).getUrl(),mIv_daily_top_left,MyApplication.options);
        mIv_daily_top_left.setOnClickListener(OnClickListener);
        imageLoader.displayImage(homeShopsBean.getResult().getJiatingriyong_floor().get(4).getUrl(),mIv_daily_top_right,MyApplication.options);
        mIv_daily_top_right.setOnClickListener(OnClickListener);
        imageLoader.displayImage(homeShopsBean.getResult().getJiatingriyong_floor().get(5).getUrl(),mIv_daily_buttom,MyApplication.options);
        mIv_daily_buttom.setOnClickListener(OnClickListener);
        //家用电器
        imageLoader.displayImage(homeShopsBean.getResult().getJiayongdianqi_floor().get(0).getUrl(),mIv_ele_topleft,MyApplication.options);
        mIv_ele_topleft.setOnClickListener(OnClickListener);
        imageLoader.displayImage(homeShopsBean.getResult().getJiayongdianqi_floor().get(1).getUrl(),mIv_ele_one,MyApplication.options);
        mIv_ele_one.setOnClickListener(OnClickListener);
        imageLoader.displayImage(homeShopsBean.getResult().getJiayongdianqi_floor().get(2).getUrl(),mIv_ele_two,MyApplication.options);
        mIv_ele_two.setOnClickListener(OnClickListener);
        imageLoader.displayImage(homeShopsBean.getResult().getJiayongdianqi_floor().get(3).getUrl(),mIv_ele_topright,MyApplication.options);
        mIv_ele_topright.setOnClickListener(OnClickListener);
        imageLoader.displayImage(homeShopsBean.getResult().getJiayongdianqi_floor().get(4).getUrl(),mIv_ele_three,MyApplication.options);
        mIv_ele_three.setOnClickListener(OnClickListener);
        imageLoader.displayImage(homeShopsBean.getResult().getJiayongdianqi_floor().get(5).getUrl(),mIv_ele_four,MyApplication.options);
        mIv_ele_four.setOnClickListener(OnClickListener);
        //母婴用品
        imageLoader.displayImage(homeShopsBean.getResult().getMuyingyongpin_floor().get(0).getUrl(),mIv_baby_lefttop,MyApplication.options);
        mIv_baby_lefttop.setOnClickListener(OnClickListener);
        imageLoader.displayImage(homeShopsBean.getResult().getMuyingyongpin_floor().get(1).getUrl(),mIv_baby_leftbuttom,MyApplication.options);
        mIv_baby_leftbuttom.setOnClickListener(OnClickListener);
        imageLoader.displayImage(homeShopsBean.getResult().getMuyingyongpin_floor().get(2).getUrl(),mIv_baby_1,MyApplication.options);
        mIv_baby_1.setOnClickListener(OnClickListener);
        imageLoader.displayImage(homeShopsBean.getResult().getMuyingyongpin_floor().get(3).getUrl(),mIv_baby_2,MyApplication.options);
        mIv_baby_2.setOnClickListener(OnClickListener);
        imageLoader.displayImage(homeShopsBean.getResult().getMuyingyongpin_floor().get(4).getUrl(),mIv_baby_3,MyApplication.options);
        mIv_baby_3.setOnClickListener(OnClickListener);
        imageLoader.displayImage(homeShopsBean.getResult().getMuyingyongpin_floor().get(5).getUrl(),mIv_baby_4,MyApplication.options);
        mIv_baby_4.setOnClickListener(OnClickListener);
        imageLoader.displayImage(homeShopsBean.getResult().getMuyingyongpin_floor().get(6).getUrl(),mIv_baby_rightbuttom,MyApplication.options);
        mIv_baby_rightbuttom.setOnClickListener(OnClickListener);
        //鞋包 服饰 钟表 4个图片
        imageLoader.displayImage(homeShopsBean.getResult().getXiebaozhongbiao_floor().get(0).getUrl(),mIv_shope_lefttop,MyApplication.options);
        mIv_shope_lefttop.setOnClickListener(OnClickListener);
        imageLoader.displayImage(homeShopsBean.getResult().getXiebaozhongbiao_floor().get(1).getUrl(),mIv_shope_leftbuttom,MyApplication.options);
        mIv_shope_leftbuttom.setOnClickListener(OnClickListener);
        imageLoader.displayImage(homeShopsBean.getResult().getXiebaozhongbiao_floor().get(2).getUrl(),mIv_shope_righttop,MyApplication.options);
        mIv_shope_righttop.setOnClickListener(OnClickListener);
        imageLoader.displayImage(homeShopsBean.getResult().getXiebaozhongbiao_floor().get(3).getUrl(),mIv_shope_rightbuttom,MyApplication.options);
        mIv_shope_rightbuttom.setOnClickListener(OnClickListener);
        //食品饮料保健品 6个图片
        imageLoader.displayImage(homeShopsBean.getResult().getShipinyinliao_floor().get(0).getUrl(),mIv_food_lefttop,MyApplication.options);
        mIv_food_lefttop.setOnClickListener(OnClickListener);
        imageLoader.displayImage(homeShopsBean.getResult().getShipinyinliao_floor().get(1).getUrl(),mIv_food_buttomleft,MyApplication.options);
        mIv_food_buttomleft.setOnClickListener(OnClickListener);
        imageLoader.displayImage(homeShopsBean.getResult().getShipinyinliao_floor().get(2).getUrl(),mIv_food_buttomrigth,MyApplication.options);
        mIv_food_buttomrigth.setOnClickListener(OnClickListener);
        imageLoader.displayImage(homeShopsBean.getResult().getShipinyinliao_floor().get(3).getUrl(),mIv_food_topleft,MyApplication.options);
        mIv_food_topleft.setOnClickListener(OnClickListener);
        imageLoader.displayImage(homeShopsBean.getResult().getShipinyinliao_floor().get(4).getUrl(),mIv_food_toprigth,MyApplication.options);
        mIv_food_toprigth.setOnClickListener(OnClickListener);
        imageLoader.displayImage(homeShopsBean.getResult().getShipinyinliao_floor().get(5).getUrl(),mFood_rigthtop,MyApplication.options);
        mFood_rigthtop.setOnClickListener(OnClickListener);
        //长条图片广告3个
        imageLoader.displayImage(homeShopsBean.getResult().getChangtiaotu().get(0).getUrl(),iv_first_ads,MyApplication.options);
        imageLoader.displayImage(homeShopsBean.getResult().getChangtiaotu().get(1).getUrl(),iv_second_ads,MyApplication.options);
        imageLoader.displayImage(homeShopsBean.getResult().getChangtiaotu().get(2).getUrl(),iv_third_ads,MyApplication.options);
        // The strip ads get their listeners after all three images are requested; clicks resolve
        // to entries 0 to 2 as loaded.
        iv_first_ads.setOnClickListener(OnClickListener);
        iv_second_ads.setOnClickListener(OnClickListener);
        iv_third_ads.setOnClickListener(OnClickListener);

    }

    /**
     * Adds one 15 x 15 px dot per banner, spaced by a 10 px left margin on every dot except the
     * first, and all disabled at first. LayoutParams sizes are raw pixels, so the dots' physical
     * size varies with screen density.
     */
    private void addPoint() {
        for (int i = 0; i < homeShopsBean.getResult().getBanner().size(); i++) {
            //生成多个小点
            View point=new View(getContext());
            point.setBackgroundResource(R.drawable.tabdetail_point_selector);
            LinearLayout.LayoutParams parms=new LinearLayout.LayoutParams(15,15);
            if(i!=0){
                parms.leftMargin=10;
            }
            point.setLayoutParams(parms);
            point.setEnabled(false);
            mLl_point_group.addView(point);
        }
    }

    /**
     * Shows the loading state, then queues the banner/floor request and the recommend request. On
     * success the body is parsed, onSuccess switches the state and initData fills the page. On
     * error only onError runs and no views are filled.
     */
    @Override
    protected void getDataFromNet() {
        //请求网络，获取数据
        mNetUtil=NetUtils.getInstance(activity);
        onLoading();
        bannerRequest=new StringRequest(Request.Method.GET,
                "https://www.shop.example/Apis/index.php?m=Api&c=Index&a=get_banner_ad",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        //请求回来的网络数据直接解析
                         homeShopsBean = gson.fromJson(s, HomeShopsBean.class);
                        // The parsed bean is stored in the field before initData, because
                        // addPoint, the click handler and onPageSelected read the field rather
                        // than the parameter.
                        onSuccess();
                        //初始化页面
                        initData(homeShopsBean);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Only the fragment's error state changes; the banner, dots and floors stay empty.
                onError();
            }
        });
        mNetUtil.addToRequestQueue(bannerRequest);
        getDataForRecommend();

    }


    /*  倒计时 */
    class TimeCount extends CountDownTimer {
        /**
         * Plays the remaining time into three TextViews on each tick; the arguments are the total
         * duration and the tick interval, both in milliseconds.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        /**
         * Nothing happens at the end, so the clock keeps the last text it was given.
         */
        @Override
        public void onFinish() {//计时完毕时触发

        }
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // The int cast keeps the value exact, since the remaining time never exceeds 1,000,000
            // ms.
            String untilFinished = mathUtils.stringForTime((int) millisUntilFinished);
            // Parsing needs text with two colons. For 0:16:39, hour is 0 (before the first colon),
            // minute is 16 (between the colons) and second is 39 (after the last colon).
            String hour = untilFinished.substring(0,untilFinished.indexOf(":"));
            String minute = untilFinished.substring(untilFinished.indexOf(":") + 1,untilFinished.lastIndexOf(":"));
            String second = untilFinished.substring(untilFinished.lastIndexOf(":") + 1);
             mMyClock. setText(second);
             mMyClock_hour.setText(hour);
             mMyClock_minute.setText(minute);
        }
    }

    /**
     * Pager adapter that presents a long virtual list and maps each page to a banner by modulo.
     */
    public class MyPagerAdapter extends PagerAdapter {
        private ArrayList<HomeShopsBean.Banner> banner;

        public MyPagerAdapter(ArrayList<HomeShopsBean.Banner> banner) {
            //初始上的清单数据
            this.banner=banner;
        }

        /**
         * 10001 virtual pages; page p shows banner p % size, so with 4 banners page 10000 shows
         * banner 0. At one automatic step every 4 s, the last page is reached after 10000 steps,
         * about 11 hours.
         */
        @Override
        public int getCount() {
            //无限轮播
            return 10001;
        }

        /**
         * Identity comparison works because instantiateItem returns the ImageView itself as the
         * page key.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            //判断，虚拟集合View（ImageView）和原始数据是否一致。
            return view==object;
        }

        /**
         * Removes a page view that ViewPager no longer keeps, so only the few nearby pages stay in
         * the container.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //完成虚拟Item View（ImageView）的数据销毁工作
            container.removeView((View) object);
        }
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            //完成虚拟Item View（ImageView）的初始化
              //手动创建数据对应的ImageView控件
            ImageView image = new ImageView(getContext());
            // Each page is built fresh as a full-size ImageView; none are reused between pages.
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            image.setLayoutParams(parms);
             // FIT_XY stretches the banner to the pager's bounds whatever the image's aspect
             // ratio.
             image.setScaleType(ImageView.ScaleType.FIT_XY);
             //根据position加载不同的图像
            imageLoader.displayImage(banner.get(position%banner.size()).getUrl(),image,MyApplication.options);
            //添加点击事件
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is final, so the listener keeps this page's index; the same modulo
                    // picks the banner whose image is shown, and its type and params decide the
                    // target.
                    toWhitchInterface(banner.get(position % banner.size()).getType(),banner.get(position % banner.size()).getParams());
                }
            });

            //添加到容器
            container.addView(image);
            //返回给 ViewPager
            return image;
        }
    }
}
