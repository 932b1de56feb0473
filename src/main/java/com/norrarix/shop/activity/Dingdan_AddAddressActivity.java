/*
 * Walks the user through a three-level region choice (province, city, district) and opens
 * Dingdan_MyAddressDetails with the chosen names and region ids. getView builds three panels, one
 * per level, and initData shows the first, wires the row handlers and calls getDataFromNet to load
 * the top level with region_id=1. A row click at level one or two posts that row's id to the
 * get_next_region endpoint, appends the reply to the next level's list and name-to-id map, and
 * shows the next panel. The name TextViews on panels 2 and 3 lead back through onClick, which
 * clears the lists below the level returned to so the next reply fills an empty list. A level-two
 * pick with no districts, or any level-three pick, ends the flow.
 */
package com.norrarix.shop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.norrarix.shop.R;
import com.norrarix.shop.Utils.NetUtils;
import com.norrarix.shop.bean.AddressBean1;
import com.norrarix.shop.bean.LoginBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类概述:收货地址的三级联动，列表会在返回上次界面的时候清空，在onClick 点击非自己地址的时候清空上次地址
 */
public class Dingdan_AddAddressActivity extends ActivityForCenter implements View.OnClickListener {

    /**
     * Panels for levels one, two and three; every handler here makes exactly one of them visible
     * and hides the other two.
     */
    private LinearLayout my_set_adresschoose_1;
    private ImageView tv_image1;
    private ListView my_set_adresschoose_listview_1;
    private LinearLayout my_set_adresschoose_2;
    private TextView my_set_adresschoose_sheng_2;
    private ListView my_set_adresschoose_listview_2;
    private LinearLayout my_set_adresschoose_3;
    private TextView my_set_adresschoose_sheng_3;
    private TextView my_set_adresschoose_shi_3;
    private ListView my_set_adresschoose_listview_3;
    /**
     * Row labels shown by each level's ListView; each adapter is built on one of these lists, so
     * appending or clearing here changes that list's rows.
     */
    List<String> shengList = new ArrayList<>();
    List<String> shiList = new ArrayList<>();
    List<String> quList = new ArrayList<>();
    /**
     * Region name to region_id for each level, filled from the same replies as the lists; a click
     * looks its id up by the row's name, so two regions with one name at a level share the id
     * written last, and entries from earlier replies stay.
     */
    Map<String,String> shengmap = new HashMap<>();
    Map<String,String> shimap = new HashMap<>();
    Map<String,String> qumap = new HashMap<>();
    private ArrayAdapter<String> shengAdapter;
    private ArrayAdapter<String> shiAdapter;
    private ArrayAdapter<String> quAdapter;
    int mPosition;
    private String shengStr;
    private String shiStr;
    private String quStr;
    private String quregion_id;
    private String shengregion_id;
    private String shiregion_id;
    int nPosition;
    int qPosition;
    /**
     * Chosen names at levels one, two and three, sent as extras address1, address2 and address3.
     */
    String ss,ll,qq;
    /**
     * Re-read from NetUtils.getInstance before each request; every request in this class goes
     * through its addToRequestQueue.
     */
    private NetUtils mNetUtil;

    @Override
    protected View getView() {
        // Only tv_image1 and the three name TextViews get this activity as click listener, and
        // onClick switches on exactly those ids.
        View view = View.inflate(getApplicationContext(), R.layout.add_address_activity, null);

        my_set_adresschoose_1 = (LinearLayout)view. findViewById(R.id.my_set_adresschoose_1);
        tv_image1 = (ImageView)view. findViewById(R.id.tv_image1);
        tv_image1.setOnClickListener(this);
        my_set_adresschoose_listview_1 = (ListView) view.findViewById(R.id.my_set_adresschoose_listview_1);
        my_set_adresschoose_2 = (LinearLayout)view. findViewById(R.id.my_set_adresschoose_2);
        my_set_adresschoose_sheng_2 = (TextView)view. findViewById(R.id.my_set_adresschoose_sheng_2);
        my_set_adresschoose_sheng_2.setOnClickListener(this);
        my_set_adresschoose_listview_2 = (ListView)view. findViewById(R.id.my_set_adresschoose_listview_2);
        my_set_adresschoose_3 = (LinearLayout)view. findViewById(R.id.my_set_adresschoose_3);
        my_set_adresschoose_sheng_3 = (TextView)view. findViewById(R.id.my_set_adresschoose_sheng_3);
        my_set_adresschoose_sheng_3.setOnClickListener(this);
        my_set_adresschoose_shi_3 = (TextView) view.findViewById(R.id.my_set_adresschoose_shi_3);
        my_set_adresschoose_shi_3.setOnClickListener(this);
        my_set_adresschoose_listview_3 = (ListView) view.findViewById(R.id.my_set_adresschoose_listview_3);

        return view;
    }

    //把需要加载的数据加载到帧布局上
    @Override
    protected void initData() {
        // The title bar's back arrow opens Dingdan_Address before finishing, while tv_image1 in
        // onClick only finishes.
        mIv_back_safe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),Dingdan_Address.class);
                startActivity(intent);
                finish();
            }
        });
        // Starts at level one with empty lists, because every reply handler appends to these lists
        // rather than replacing them.
        my_set_adresschoose_1.setVisibility(View.VISIBLE);
        my_set_adresschoose_2.setVisibility(View.GONE);
        my_set_adresschoose_3.setVisibility(View.GONE);
        shengList.clear();
        shiList.clear();
        quList.clear();
        mTv_name_safe.setText("新增收货地址");
        // Binds whatever adapters the fields hold; the adapters that show rows are built and set
        // in the reply handlers.
        my_set_adresschoose_listview_2.setAdapter(shiAdapter);
        my_set_adresschoose_listview_3.setAdapter(quAdapter);

        //第一级地址列表条目点击事件
        my_set_adresschoose_listview_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                   // The panel switches at once, before the city list arrives; its rows appear
                   // when the reply is handled.
                   my_set_adresschoose_1.setVisibility(View.GONE);
                   my_set_adresschoose_2.setVisibility(View.VISIBLE);
                   my_set_adresschoose_3.setVisibility(View.GONE);
                //联网请求第二级城市列表
                String shengname = shengList.get(i);//点击的省名
                // The id comes from the map filled by requestData2, keyed by the clicked row's
                // label: clicking row 2 reads shengList.get(2) and then that name's id.
                shengregion_id = shengmap.get(shengname);
                // The parent id travels in the query string; getParams returns an empty map, so
                // the POST carries no body parameters.
                String url1="https://www.mall.example/Apis/index.php?m=Api&c=User&a=get_next_region&region_id="+shengregion_id;
                mNetUtil = NetUtils.getInstance(getApplicationContext());

                StringRequest request = new StringRequest(Request.Method.POST, url1, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply is parsed twice, first as LoginBean only to read status, then
                        // as AddressBean1 for rows; a status other than 0 or 1 leaves the city
                        // list as it was.
                        onSuccess();
                        Gson gson = new Gson();
                        LoginBean loginBean = gson.fromJson(response, LoginBean.class);
                        int status = loginBean.getStatus();
                        if (status == 0) {
                            Toast.makeText(getApplicationContext(), "没有更多地址", Toast.LENGTH_SHORT).show();

                        } else if (status == 1) {
                            AddressBean1 addrswww1 = gson.fromJson(response, AddressBean1.class);
                            List<AddressBean1.ResultEntity> result = addrswww1.getResult();
                            // Appends to shiList, so a fresh list relies on onClick having cleared
                            // it: pick a province with 5 cities, go back through sheng_2 (which
                            // clears), pick one with 4, and 4 rows show.
                            for (int x = 0; x <result.size() ; x++) {
                                String region_name = result.get(x).getRegion_name();
                                String region_id = result.get(x).getRegion_id();
                                shiList.add(region_name);
                                shimap.put(region_name,region_id);
                            }

                            //设置第二级联动列表的adapter
                            shiAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.my_set_addresschoose_listview_item, R.id.my_set_adresschoose_textview, shiList);
                            my_set_adresschoose_listview_2.setAdapter(shiAdapter);

                            shiAdapter.notifyDataSetChanged();

                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        onError();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<String, String>();
                        return map;
                    }
                };
                mNetUtil.addToRequestQueue(request);
                // Recorded right after the request is queued; ss then labels panel 2 and later
                // panel 3 and fills the address1 extra.
                shengStr = shengname;
                mPosition = i;
                ss=shengname;


                my_set_adresschoose_sheng_2.setText(ss);
            }
        });

        //第二级地址列表每个条目的点击事件
        my_set_adresschoose_listview_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //联网请求第三级区县列表
                String shiname = shiList.get(i);
                // Same name-to-id lookup as level one, using shimap from the city reply.
                shiregion_id = shimap.get(shiname);
                String url2 = "https://www.mall.example/Apis/index.php?m=Api&c=User&a=get_next_region&region_id="+shiregion_id;
                mNetUtil = NetUtils.getInstance(getApplicationContext());

                StringRequest request = new StringRequest(Request.Method.POST, url2, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        onSuccess();
                        Gson gson = new Gson();
                        LoginBean loginBean = gson.fromJson(response, LoginBean.class);
                        int status = loginBean.getStatus();
                        if (status == 0) {
                            Toast.makeText(getApplicationContext(), "没有更多地址", Toast.LENGTH_SHORT).show();

                        } else if (status == 1) {
                            AddressBean1 addrswww2 = gson.fromJson(response,AddressBean1.class);
                            List<AddressBean1.ResultEntity> result = addrswww2.getResult();
                            // Appends to quList, which onClick clears on the way back from panel
                            // 3, so the count below reflects only this reply.
                            for (int x = 0; x <result.size() ; x++) {
                                String region_name = result.get(x).getRegion_name();
                                String region_id = result.get(x).getRegion_id();
                                quList.add(region_name);
                                qumap.put(region_name,region_id);
                            }
                            //判断无第三级地址的情况时点击第二级地址就跳到地址详情界面
                            if (quList.size()<1){
                                my_set_adresschoose_1.setVisibility(View.GONE);
                                my_set_adresschoose_2.setVisibility(View.VISIBLE);
                                my_set_adresschoose_3.setVisibility(View.GONE);
                                // Reads ll, which this click handler sets after queuing the
                                // request; the handler has returned before the reply is processed,
                                // so ll holds the clicked city.
                                Intent it = new Intent(getApplicationContext(),Dingdan_MyAddressDetails.class);
                                // Province and city with their ids, in the extras the three-level path below uses.
                                it.putExtra("address1",ss);
                                it.putExtra("address2",ll);
                                it.putExtra("address4",shengregion_id);
                                it.putExtra("address5",shiregion_id);
                                startActivity(it);
                                // Finishing removes this picker, so going back from the details
                                // screen does not return to it.
                                finish();
                            } else {
                                // Districts exist, so panel 3 and its list are shown for the last
                                // pick.
                                my_set_adresschoose_1.setVisibility(View.GONE);
                                my_set_adresschoose_2.setVisibility(View.GONE);
                                my_set_adresschoose_3.setVisibility(View.VISIBLE);
                                my_set_adresschoose_listview_3.setVisibility(View.VISIBLE);

                            }

                            // Rebuilt on quList for each reply, the same way the city adapter is.
                            quAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.my_set_addresschoose_listview_item, R.id.my_set_adresschoose_textview, quList);
                            my_set_adresschoose_listview_3.setAdapter(quAdapter);
                            quAdapter.notifyDataSetChanged();

                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        onError();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<String, String>();
                        return map;
                    }
                };
                mNetUtil.addToRequestQueue(request);
                // shiStr and ll keep the clicked city for panel 3's header and the extras sent
                // from either exit.
                shiStr = shiname;
                nPosition = i;
                ll=shiStr;

                // Panel 3 shows both chosen names; clicking them returns to level one or two
                // through onClick.
                my_set_adresschoose_sheng_3.setText(ss);
                my_set_adresschoose_shi_3.setText(ll);
            }
        });
        //第三级地址列表条目的点击事件
        my_set_adresschoose_listview_3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                 @Override
                 public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                     // The last level sends no request: the district name and its id from qumap
                     // are enough to end the flow.
                     String quname = quList.get(i);
                     quregion_id = qumap.get(quname);
                     quStr = quname;
                     qPosition = i;
                     qq=quStr;

                     // Names go in address1 to address3 and ids in address4 to address6, the same
                     // keys the no-district exit uses for the first two levels.
                     Intent it2 = new Intent(getApplicationContext(),Dingdan_MyAddressDetails.class);
                     //把省区县作为地址传到详细地址界面
                     it2.putExtra("address1",ss);
                     it2.putExtra("address2",ll);
                     it2.putExtra("address3", qq);
                     //把省地区县id传到详细地址界面
                     it2.putExtra("address4",shengregion_id);
                     it2.putExtra("address5",shiregion_id);
                     it2.putExtra("address6",quregion_id);

                     startActivity(it2);
                     finish();
                 }
             });

                     // Runs after every row handler is set, so rows from the first reply can be
                     // clicked as soon as they show.
                     getDataFromNet();
    }

    /**
     * Loads the top level: onLoading shows the waiting state, then onSuccess or onError ends it,
     * and a successful reply goes on to requestData2.
     */
    protected void getDataFromNet() {
        onLoading();
        mNetUtil = NetUtils.getInstance(getApplicationContext());

        // region_id=1 is the fixed parent whose children form the first list; like the other
        // requests, the POST has an empty body.
        StringRequest request = new StringRequest(Request.Method.POST,"https://www.mall.example/Apis/index.php?m=Api&c=User&a=get_next_region&region_id=1",new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onSuccess();
                requestData2(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<String,String>();
                return map;
            }
        };
        mNetUtil.addToRequestQueue(request);
    }
    /**
     * Fills level one from the reply: status 0 shows the no-more-addresses toast, status 1 adds
     * each row to shengList and shengmap, and any other status changes nothing.
     */
    private void requestData2(String json) {
        Gson gson = new Gson();
        LoginBean loginBean = gson.fromJson(json, LoginBean.class);
        int status = loginBean.getStatus();
        if (status == 0) {
            Toast.makeText(getApplicationContext(), "没有更多地址", Toast.LENGTH_SHORT).show();

        } else if (status == 1) {
            AddressBean1 addressbean1 = gson.fromJson(json, AddressBean1.class);
            List<AddressBean1.ResultEntity> result = addressbean1.getResult();
            for (int x = 0; x <result.size() ; x++) {
                String region_name = result.get(x).getRegion_name();
                String region_id = result.get(x).getRegion_id();
                // initData empties shengList before each load, so a reload lists every province once.
                shengList.add(region_name);
                shengmap.put(region_name,region_id);
            }
            // Built once the list is complete, so the first ListView shows every row of this
            // reply.
            shengAdapter = new ArrayAdapter<String>(this,R.layout.my_set_addresschoose_listview_item,R.id.my_set_adresschoose_textview,shengList);
            my_set_adresschoose_listview_1.setAdapter(shengAdapter);
        }
    }


    /**
     * Each back link clears exactly the lists below the level it returns to, so the next pick's
     * reply appends to an empty list and never to stale rows.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The close icon finishes without opening Dingdan_Address, unlike the title bar's back
            // arrow.
            case R.id.tv_image1:
                finish();
                break;
            // From panel 2 back to level one; only the city list needs clearing, as the district
            // list is emptied whenever panel 3 is left.
            case R.id.my_set_adresschoose_sheng_2:
                my_set_adresschoose_1.setVisibility(View.VISIBLE);
                my_set_adresschoose_2.setVisibility(View.GONE);
                my_set_adresschoose_3.setVisibility(View.GONE);
                shiList.clear();
                break;
            // From panel 3 straight to level one, so both lower lists are emptied before a new
            // province is picked.
            case R.id.my_set_adresschoose_sheng_3:
                my_set_adresschoose_1.setVisibility(View.VISIBLE);
                my_set_adresschoose_2.setVisibility(View.GONE);
                my_set_adresschoose_3.setVisibility(View.GONE);
                shiList.clear();
                quList.clear();
                break;
            // From panel 3 back to level two; shiList is kept, so the same cities show again, and
            // only districts are cleared.
            case R.id.my_set_adresschoose_shi_3:
                my_set_adresschoose_1.setVisibility(View.GONE);
                my_set_adresschoose_2.setVisibility(View.VISIBLE);
                my_set_adresschoose_3.setVisibility(View.GONE);
                quList.clear();
                break;
        }
    }
}
