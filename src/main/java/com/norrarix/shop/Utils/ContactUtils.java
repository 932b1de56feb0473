/*
 * Holds the server endpoints for the home page, categories, goods, collecting and third-party
 * login as string constants. Each builds on the same index.php path, and the controller and action
 * query parameters pick the server handler. Constants ending in "=" need a value appended by the
 * caller. LoginApi POSTs a form field named token to THIRD_LOGIN.
 */
package com.norrarix.shop.Utils;

public class ContactUtils {
	//公司网址
	public static final String COMPANY="http://www.shop.example/";
	
	//首页
    public static final String HOMESHOPS="https://www.shop.example/Apis/index.php?m=Api&c=Index&a=get_banner_ad";
    //获取首页推荐商品
    public static final String HOMERECOMMEND="https://www.shop.example/Apis/index.php?m=Api&c=Index&a=get_recommend_goods&cat_id=38";
    //加入购物车 
    public static final String ADDCART="https://www.shop.example/Apis/index.php?m=Api&c=Cart&a=add_cart";
    

	//类别列表
    //一级列表(子分类)
    public static final String FIRSTCLASSIFY="https://www.shop.example/Apis/index.php?m=Api&c=Category&a=index";
    //二级列表(子分类)
    public static final String SECONDCLASSIFY="https://www.shop.example/Apis/index.php?m=Api&c=Category&a=getCateOne&cat_id=";
    //单个商品条目
    public static final String SINGLESHOPE="https://www.shop.example/Apis/index.php?m=Api&c=Category&a=category";
    //果币兑换
    public static final String GUOBI="https://www.shop.example/Apis/index.php?m=Api&c=Category&a=category&is_exchange=1";
    //特卖
    public static final String SPECIALSELL="https://www.shop.example/Apis/index.php?m=Api&c=Category&a=category&is_give_integral=1";
	
	//详细商品页面数据
	public static final String SHOPEDETAILS="https://www.shop.example/Apis/index.php?m=Api&c=Goods&a=view";
	//收藏商品
    public static final String SAVE="https://www.shop.example/Apis/index.php?m=Api&c=user&a=addcollect";
    
    //推荐商品
    public static final String COMMEND="https://www.shop.example/Apis/index.php?m=Api&c=Index&a=get_recommend_goods";
    
    //活动的URL,正在进行中的抢购
    public static final String FLASHSALENOW="https://www.shop.example/Apis/index.php?m=Api&c=Active&a=now";
    //活动的URL,即将开始的抢购
    public static final String FLASHSALEWILL="https://www.shop.example/Apis/index.php?m=Api&c=Active&a=will";
    
  //第三方登陆
  	public static final String THIRD_LOGIN = "https://www.shop.example/Apis/index.php?m=Api&c=User&a=third_login";
}
