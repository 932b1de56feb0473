/*
 * Lets the user pick a new address in three steps, province, city and district, each shown as a
 * list on its own panel inside the ActivityForCenter frame. getDataFromNet fetches the first
 * level. Tapping a row looks up that row's region id by its name, posts a request for the region's
 * children and fills the next list. Each response is parsed twice with Gson, first as LoginBean
 * for its status and then as AddressBean1 for the rows. The chosen names and ids go as intent
 * extras to MyAddressDetails, after which this screen finishes; the labels on panels 2 and 3 step
 * back and clear the deeper lists.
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

public class AddAddressActivity extends ActivityForCenter implements View.OnClickListener {

    /**
     * Assigned from NetUtils.getInstance before each request; every request in this class goes
     * through its addToRequestQueue.
     */
    private NetUtils mNetUtil;
    private LinearLayout my_set_adresschoose_1;
    private LinearLayout my_set_adresschoose_2;
    private LinearLayout my_set_adresschoose_3;
    private ListView my_set_adresschoose_listview_1;
    private ListView my_set_adresschoose_listview_2;
    private ListView my_set_adresschoose_listview_3;
    private TextView my_set_adresschoose_sheng_2;
    private TextView my_set_adresschoose_sheng_3;
    private TextView my_set_adresschoose_shi_3;
    private ArrayAdapter<String> shengAdapter;
    private ArrayAdapter<String> shiAdapter;
    private ArrayAdapter<String> quAdapter;
    /**
     * Name of the last tapped row at each level; ss, ll and qq hold the names that are sent as
     * extras.
     */
    private String shengStr;
    private String shiStr;
    private String quStr;
    int mPosition;
    int nPosition;
    int qPosition;

    /**
     * Chosen city name, shown on panel 3 and sent as extra address2.
     */
    String ll;
    /**
     * 区id
     */
    private String quregion_id;
    /**
     * 市id
     */
    private String shiregion_id;
    /**
     * 省id
     */
    private String shengregion_id;

    /**
     * Row text for the three ListViews; a tapped position indexes straight into the matching list,
     * so each list must keep the order its adapter shows.
     */
    List<String> shengList = new ArrayList<String>();
    List<String> shiList = new ArrayList<String>();
    List<String> quList = new ArrayList<String>();

    private ImageView tv_image1;

    /**
     * This runs from onCreate and again from the reload button, and each run shows panel 1, empties
     * the three lists and requests provinces again. The set...Listener calls replace earlier listeners rather than
     * adding to them.
     */
    @Override
    protected void initData() {
        // The title-bar back icon opens MyAddress and finishes, while tv_image1 in onClick only
        // finishes.
        mIv_back_safe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MyAddress.class));
                finish();
            }
        });

        // Reset for a fresh pick: panel 1 only and empty lists, so a reload after an error does
        // not append a second copy of the rows that the responses add.
        my_set_adresschoose_1.setVisibility(View.VISIBLE);
        my_set_adresschoose_2.setVisibility(View.GONE);
        my_set_adresschoose_3.setVisibility(View.GONE);
        shengList.clear();
        shiList.clear();
        quList.clear();

        mTv_name_safe.setText("新增收货地址");
        //5.绑定适配器
        //6.设置item的点击事件


        my_set_adresschoose_listview_2.setAdapter(shiAdapter);


        // On the first run quAdapter, like shiAdapter just above, is still null, so the list shows
        // nothing; on a reload it rebinds the adapter from the last run, whose list was just
        // cleared. Each response builds a fresh adapter.
        my_set_adresschoose_listview_3.setAdapter(quAdapter);

        // Province tap: shows panel 2 at once, before the cities arrive, then requests the
        // children of the tapped province.
        my_set_adresschoose_listview_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                my_set_adresschoose_1.setVisibility(View.GONE);
                my_set_adresschoose_2.setVisibility(View.VISIBLE);
                my_set_adresschoose_3.setVisibility(View.GONE);
                //联网请求市
                String shengname = shengList.get(position);

                // Ids are found by the displayed name, so two rows with the same name share the id
                // stored last. Example: tapping the third row reads shengList.get(2); if shengmap
                // maps that name to 7, the URL ends region_id=7.
                shengregion_id = shengmap.get(shengname);
                String url1 = "https://www.shop.example/Apis/index.php?m=Api&c=User&a=get_next_region&region_id=" + shengregion_id;

                mNetUtil = NetUtils.getInstance(getApplicationContext());

                // POST with the region id only in the query string; getParams returns an empty
                // map, so no form fields are sent.
                StringRequest request = new StringRequest(Request.Method.POST, url1, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // onLoading is not called for this step; onSuccess here brings the content
                        // container back if an earlier request had shown the error panel.
                        onSuccess();
                        Gson gson = new Gson();
                        LoginBean loginBean = gson.fromJson(s, LoginBean.class);
                        int status = loginBean.getStatus();
                        // LoginBean serves only to read status: 0 shows the toast, 1 means rows
                        // follow, and any other value leaves the list as it was.
                        if (status == 0) {
                            Toast.makeText(getApplicationContext(), "没有更多地址", Toast.LENGTH_SHORT).show();
                        } else if (status == 1) {
                            AddressBean1 addrswww1 = gson.fromJson(s, AddressBean1.class);
                            List<AddressBean1.ResultEntity> result = addrswww1.getResult();
                            //遍历集合
                            for (int x = 0; x < result.size(); x++) {
                                String region_name = result.get(x).getRegion_name();
                                String region_id = result.get(x).getRegion_id();
                                //添加到集合
                                shiList.add(region_name);
                                // Rows are appended, not replaced; shiList is emptied only by
                                // initData and the panel labels in onClick, which are the ways
                                // back to panel 1 where the next province can be tapped.
                                shimap.put(region_name, region_id);
                            }
                            // The adapter wraps shiList itself, so a later clear on the list
                            // changes what this adapter holds.
                            shiAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.my_set_addresschoose_listview_item, R.id.my_set_adresschoose_textview, shiList);
                            my_set_adresschoose_listview_2.setAdapter(shiAdapter);
                            shiAdapter.notifyDataSetChanged();//刷新适配器
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {//联网失败
                        onError();//和联网有关
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<String, String>();
                        return map;
                    }
                };
                //添加到队列
                mNetUtil.addToRequestQueue(request);

                // These run right after the request is queued and before its response, so panel
                // 2's label shows the province while the cities load.
                shengStr = shengname;
                mPosition = position;
                ss = shengname;
                my_set_adresschoose_sheng_2.setText(ss);

            }
        });

        // City tap: stays on panel 2 until the response decides between showing panel 3 and going
        // straight to MyAddressDetails.
        my_set_adresschoose_listview_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //联网请求第三级list数据
                String shiname = shiList.get(position);
                // Same name-to-id lookup as for provinces, using shimap filled by the province
                // response.
                shiregion_id = shimap.get(shiname);
                String url2 = "https://www.shop.example/Apis/index.php?m=Api&c=User&a=get_next_region&region_id=" + shiregion_id;
                mNetUtil = NetUtils.getInstance(getApplicationContext());
                StringRequest request = new StringRequest(Request.Method.POST, url2, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        onSuccess();
                        Gson gson = new Gson();
                        LoginBean loginBean = gson.fromJson(s, LoginBean.class);
                        int status = loginBean.getStatus();
                        if (status == 0) {
                            Toast.makeText(getApplicationContext(), "没有更多地址", Toast.LENGTH_SHORT).show();
                        } else if (status == 1) {
                            AddressBean1 addrswww2 = gson.fromJson(s, AddressBean1.class);
                            List<AddressBean1.ResultEntity> result = addrswww2.getResult();
                            //遍历集合
                            for (int x = 0; x < result.size(); x++) {
                                String region_name = result.get(x).getRegion_name();
                                String region_id = result.get(x).getRegion_id();
                                //添加到集合
                                quList.add(region_name);
                                qumap.put(region_name, region_id);
                            }
                            // With status 1 but no districts, the flow skips panel 3 and sends the
                            // province and city with their ids, as address1, address2, address4 and address5.
                            if (quList.size() < 1) {
                                my_set_adresschoose_1.setVisibility(View.GONE);
                                my_set_adresschoose_2.setVisibility(View.VISIBLE);
                                my_set_adresschoose_3.setVisibility(View.GONE);
                                Intent it = new Intent(getApplicationContext(), MyAddressDetails.class);
                                it.putExtra("address1", ss);
                                it.putExtra("address2", ll);
                                it.putExtra("address4", shengregion_id);
                                it.putExtra("address5", shiregion_id);
                                startActivity(it);
                                finish();
                            } else {
                                // Districts came back: switch to panel 3 and make its list
                                // visible.
                                my_set_adresschoose_1.setVisibility(View.GONE);
                                my_set_adresschoose_2.setVisibility(View.GONE);
                                my_set_adresschoose_3.setVisibility(View.VISIBLE);
                                my_set_adresschoose_listview_3.setVisibility(View.VISIBLE);
                            }
//		2.绑定适配器
                            quAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.my_set_addresschoose_listview_item, R.id.my_set_adresschoose_textview, quList);
                            my_set_adresschoose_listview_3.setAdapter(quAdapter);
                            quAdapter.notifyDataSetChanged();//刷新适配器
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {//联网失败
                        onError();//和联网有关
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<String, String>();
                        return map;
                    }
                };
                //添加到队列
                mNetUtil.addToRequestQueue(request);
                shiStr = shiname;
                nPosition = position;

                // ll is set before this request's response runs, so its no-district branch sees the city just
                // tapped.
                ll = shiStr;
                // Panel 3's labels show the chosen province and city; tapping them in onClick
                // returns to panel 1 or panel 2.
                my_set_adresschoose_sheng_3.setText(ss);
                my_set_adresschoose_shi_3.setText(ll);

            }
        });

        // District tap ends the flow: it sends all three names as address1 to address3 and all
        // three ids as address4 to address6, then finishes.
        my_set_adresschoose_listview_3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String quname = quList.get(position);
                quregion_id = qumap.get(quname);

                quStr = quname;
                qPosition = position;
                qq = quStr;
                //获取所有值，传入到MyAddressDetails页面
                Intent it2 = new Intent(getApplicationContext(), MyAddressDetails.class);
                it2.putExtra("address1", ss);
                it2.putExtra("address2", ll);
                it2.putExtra("address3", qq);
                it2.putExtra("address4", shengregion_id);
                it2.putExtra("address5", shiregion_id);
                it2.putExtra("address6", quregion_id);
                startActivity(it2);
                finish();
            }
        });
        // Listeners are in place before the first request, so rows can be tapped as soon as the
        // province list appears.
        getDataFromNet();
    }

    String ss;
    String qq;



    /**
     * 联网请求省
     */
    protected void getDataFromNet() {
        // Shows the loading panel; only this first-level request does so, and the later requests
        // switch panels themselves.
        onLoading();//和联网有关
        mNetUtil = NetUtils.getInstance(getApplicationContext());
        // The first-level request asks for the children of region id 1, the only id here not taken
        // from a tapped row.
        String url = "https://www.shop.example/Apis/index.php?m=Api&c=User&a=get_next_region&region_id=1";

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {//对应状态码，联网成功
                onSuccess();//和联网有关
                // Parsing and binding happen in requestData2, which fills shengList and shengmap.
                requestData2(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {//联网失败
                onError();//和联网有关
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                return map;
            }
        };
        //添加到队列
        mNetUtil.addToRequestQueue(request);
    }

    /**
     * Name-to-id maps for each level; entries are only added, so a reload writes the same names
     * again and each name keeps the id put last.
     */
    Map<String, String> shengmap = new HashMap<String, String>();
    Map<String, String> shimap = new HashMap<String, String>();
    Map<String, String> qumap = new HashMap<String, String>();


    /**
     * 解析省列表
     *
     * @param json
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
            //遍历集合
            for (int x = 0; x < result.size(); x++) {
                String region_name = result.get(x).getRegion_name();
                String region_id = result.get(x).getRegion_id();
                //添加到集合
                shengList.add(region_name);
                // shengList was cleared by initData before this request, so the list holds one
                // copy of each row.
                shengmap.put(region_name, region_id);
            }
            shengAdapter = new ArrayAdapter<String>(this, R.layout.my_set_addresschoose_listview_item, R.id.my_set_adresschoose_textview, shengList);
            my_set_adresschoose_listview_1.setAdapter(shengAdapter);
        }
    }



    /**
     * Called from ActivityForCenter.onCreate before initData, so every view the listeners in
     * initData use is bound here first; a view added to initData must also be looked up here.
     */
    @Override
    protected View getView() {
        //添加子类布局文件
        View view = View.inflate(getApplicationContext(), R.layout.add_address_activity, null);

        my_set_adresschoose_1 = (LinearLayout) view.findViewById(R.id.my_set_adresschoose_1);

        tv_image1 = (ImageView) view.findViewById(R.id.tv_image1);
        // tv_image1 and the three panel labels share this activity as click listener; onClick
        // tells them apart by view id.
        tv_image1.setOnClickListener(this);

        my_set_adresschoose_listview_1 = (ListView) view.findViewById(R.id.my_set_adresschoose_listview_1);

        my_set_adresschoose_2 = (LinearLayout) view.findViewById(R.id.my_set_adresschoose_2);
        my_set_adresschoose_sheng_2 = (TextView) view.findViewById(R.id.my_set_adresschoose_sheng_2);
        my_set_adresschoose_sheng_2.setOnClickListener(this);
        my_set_adresschoose_listview_2 = (ListView) view.findViewById(R.id.my_set_adresschoose_listview_2);

        my_set_adresschoose_3 = (LinearLayout) view.findViewById(R.id.my_set_adresschoose_3);
        my_set_adresschoose_sheng_3 = (TextView) view.findViewById(R.id.my_set_adresschoose_sheng_3);
        my_set_adresschoose_sheng_3.setOnClickListener(this);
        my_set_adresschoose_shi_3 = (TextView) view.findViewById(R.id.my_set_adresschoose_shi_3);
        my_set_adresschoose_shi_3.setOnClickListener(this);
        my_set_adresschoose_listview_3 = (ListView) view.findViewById(R.id.my_set_adresschoose_listview_3);

        return view;
    }



    @Override
    public void onClick(View v) {
        // Labels step back a level and clear every deeper list, but leave shengList intact, so the
        // province list reappears without a new request.
        switch (v.getId()) {
            // Only closes this screen, unlike the title-bar back icon set in initData.
            case R.id.tv_image1:
                finish();
                break;

            case R.id.my_set_adresschoose_sheng_2:
                my_set_adresschoose_1.setVisibility(View.VISIBLE);
                my_set_adresschoose_2.setVisibility(View.GONE);
                my_set_adresschoose_3.setVisibility(View.GONE);
                shiList.clear();

                break;

            case R.id.my_set_adresschoose_sheng_3:
                my_set_adresschoose_1.setVisibility(View.VISIBLE);
                my_set_adresschoose_2.setVisibility(View.GONE);
                my_set_adresschoose_3.setVisibility(View.GONE);
                shiList.clear();
                quList.clear();

                break;

            // Going back to panel 2 keeps the cities, so only the districts are cleared.
            case R.id.my_set_adresschoose_shi_3:
                my_set_adresschoose_1.setVisibility(View.GONE);
                my_set_adresschoose_2.setVisibility(View.VISIBLE);
                my_set_adresschoose_3.setVisibility(View.GONE);
                quList.clear();
                break;


            default:
                break;
        }
    }
}
