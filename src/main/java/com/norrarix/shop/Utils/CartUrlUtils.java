/*
 * Holds the server endpoints for the cart, quantity changes, removal and flash-sale lists; CARTURL
 * ends in "user_id=", so callers append the id.
 */
package com.norrarix.shop.Utils;

public class CartUrlUtils {
	//购物车
	public static final String CARTURL="https://www.shop.example/Apis/index.php?m=Api&c=Cart&a=cart&user_id=";
	//购物车数量修改
	public static final String CARTXGURL="https://www.shop.example/Apis/index.php?m=Api&c=Cart&a=update_goods_cart";
	//购物车删除
	public static final String CARTSCURL="https://www.shop.example/Apis/index.php?m=Api&c=Cart&a=drop_cart_goods";
	
	//活动的URL,正在进行中的抢购
	public static final String FLASHSALENOW="https://www.shop.example/Apis/index.php?m=Api&c=Active&a=now";
	//活动的URL,即将开始的抢购
	public static final String FLASHSALEWILL="https://www.shop.example/Apis/index.php?m=Api&c=Active&a=will";
	/**
	 * Plain HTTP site root, unlike the HTTPS API endpoints above.
	 */
	public static final String GUOSHANGURL="http://www.shop.example";
}
