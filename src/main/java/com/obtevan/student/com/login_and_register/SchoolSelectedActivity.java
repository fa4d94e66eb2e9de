/*
 * Lets the user pick a district and then a school, and submits that choice. On creation it posts
 * one area request. The reply fills the area list and an initial school list, and any entry whose
 * selected flag is "true" presets the current choice. Tapping an area marks it, clears the chosen
 * school code and requests that area's schools; tapping a school marks it. Submitting posts the
 * district and school codes, and the reply to that sets result code 79 and closes the screen.
 * Every reply arrives through doRespnse, keyed by the request code given to NoteVolley.postnum.
 */
package com.obtevan.student.com.login_and_register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtevan.student.R;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.tools.UserInformation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolSelectedActivity extends AppCompatActivity implements NoteVolley.willdo {
    FrameLayout choice_school_finish;  //完成
    TextView choice_school_tijiao;//提交
    ListView choice_school_xiangxi_city, choice_school_xiangxi_school;

    String getAreaUrl = UserInformation.getInstance().getIp() + "/Common/getarea.do";
    String getSchoolUrl = UserInformation.getInstance().getIp() + "/Common/getschool.do";
    String url_updateschool = "http://" + RegisterBaseActivity.segment + "/User/studentinfo.do";

    /**
     * Request codes passed to NoteVolley.postnum and handed back to doRespnse, so each reply can
     * be told apart.
     */
    static final int REQUESTCODE_GET_AREA = 0;//区域列表
    static final int REQUESTCODE_GET_SCHOOL = 1;//学校列表
    static final int REQUESTCODE_UP = 2;//更新学校信息

    List<AreaInf> areaInfList;
    List<SchoolInf> schoolInfList;

    SchoolAdapter mSchoolAdapter;
    AreaAdapter mAreaAdapter;
    /**
     * Indexes of the entry currently flagged "true" in each list; the click handlers unflag the
     * entry at the old index before flagging the tapped one.
     */
    int currentAreaPosition, currentSchoolPosition;
    /**
     * Static, so the chosen school caption can be read through the class from elsewhere.
     */
    public static String selectedSchool;
    /**
     * Both codes must be non-null for a submit to be sent.
     */
    String selectedAreaCode, selectedSchoolCode;
    String selectedArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_func_school);
        initView();
        // The reply to this first request also carries the school list for the preset area.
        NoteVolley.postnum(getAreaUrl, this, this, createRequestMap(REQUESTCODE_GET_AREA), REQUESTCODE_GET_AREA);
    }

    private void initView() {
        choice_school_finish = (FrameLayout) findViewById(R.id.choice_school_finish);
        choice_school_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        choice_school_tijiao = (TextView) findViewById(R.id.choice_school_tijiao);
        choice_school_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map map = new HashMap<>();
                //准备手机信息
                TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String szImei = TelephonyMgr.getDeviceId();

                // selectedSchoolCode stays null until a school is tapped or a loaded school
                // arrives flagged "true", and an area tap resets it, so a school must be picked
                // again after the area changes.
                if (selectedAreaCode != null && selectedSchoolCode != null){
                    map.put("deviceType", "2");
                    map.put("deviceId", szImei);
                    map.put("userId", LoginActivity.login_userid);
                    map.put("district", selectedAreaCode);
                    map.put("school", selectedSchoolCode);
                    NoteVolley.postnum(url_updateschool, SchoolSelectedActivity.this, SchoolSelectedActivity.this, map, REQUESTCODE_UP);
                }else{
                    Toast.makeText(SchoolSelectedActivity.this,"请先选择学校地区",Toast.LENGTH_SHORT).show();
                }
                // Runs on both branches, so an empty map is printed when nothing was chosen.
                System.out.println("这里更新学校的信息结果是map为：" + map);
            }
        });
        mAreaAdapter = new AreaAdapter(this);
        mSchoolAdapter = new SchoolAdapter(this);
        choice_school_xiangxi_city = (ListView) findViewById(R.id.choice_school_xiangxi_city);
        choice_school_xiangxi_school = (ListView) findViewById(R.id.choice_school_xiangxi_school);
        choice_school_xiangxi_city.setAdapter(mAreaAdapter);
        choice_school_xiangxi_school.setAdapter(mSchoolAdapter);
        areaInfList = new ArrayList<>();
        schoolInfList = new ArrayList<>();
        choice_school_xiangxi_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The school list is about to be replaced, so the old index is reset to 0; the
                // school reply sets it again if a school arrives flagged "true".
                currentSchoolPosition = 0;
                // Colors the tapped row right away, before the adapter refresh below.
                view.setBackgroundColor(view.getResources().getColor(R.color.titile_orange));
                TextView textView = (TextView) view.findViewById(R.id.item_text_list_item);
                textView.setTextColor(textView.getResources().getColor(R.color.item_white));

                // The previous area is unflagged before the new one is flagged, so the old entry
                // stops being marked; currentAreaPosition still holds the old index here and is
                // updated only afterwards.
                areaInfList.get(currentAreaPosition).setSelected("false");
                areaInfList.get(position).setSelected("true");
                mAreaAdapter.setListData(areaInfList);
                mAreaAdapter.notifyDataSetChanged();

                currentAreaPosition = position;
                // createRequestMap sends this caption as "area", so it must be set before the
                // school request below.
                selectedArea = areaInfList.get(position).getCaption();
                selectedAreaCode = areaInfList.get(position).getCode();
                selectedSchoolCode = null;

                // The reply is handled in the REQUESTCODE_GET_SCHOOL case, which clears and
                // refills schoolInfList.
                NoteVolley.postnum(getSchoolUrl, SchoolSelectedActivity.this, SchoolSelectedActivity.this, createRequestMap(REQUESTCODE_GET_SCHOOL), REQUESTCODE_GET_SCHOOL);
            }
        });
        choice_school_xiangxi_school.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //控制选择学校的框
                ImageView schoolCheckView = (ImageView) view.findViewById(R.id.item_check_list_item);
                schoolCheckView.setImageResource(R.mipmap.check2x);
                // Same unflag-then-flag step as for areas; currentSchoolPosition is moved to the
                // tapped index only after this.
                schoolInfList.get(currentSchoolPosition).setSelected("false");
                schoolInfList.get(position).setSelected("true");
                mSchoolAdapter.setListData(schoolInfList);
                mSchoolAdapter.notifyDataSetChanged();

                selectedSchoolCode = schoolInfList.get(position).getCode();
                selectedSchool = schoolInfList.get(position).getCaption();
                currentSchoolPosition = position;
            }
        });
    }

    /**
     * Every request carries the user, device and the city taken from
     * AddressSelectedActivity.selectedCity; only a school request adds "area", holding the caption
     * and not the code. So an area request sends four keys and a school request five.
     */
    private Map createRequestMap(int requestType) {
        Map hashMap = new HashMap<>();
        hashMap.put("userId", UserInformation.getInstance().getUserId());
        hashMap.put("deviceType", UserInformation.getInstance().getDeviceType());
        hashMap.put("deviceId", UserInformation.getInstance().getDeviceId());
        hashMap.put("city", AddressSelectedActivity.selectedCity);
        switch (requestType) {
            case REQUESTCODE_GET_SCHOOL:
                hashMap.put("area", selectedArea);
                break;
        }
        return hashMap;
    }

    @Override
    public void doRespnse(String response, int requestCode) {
        switch (requestCode) {
            case REQUESTCODE_GET_AREA:
                try {
                    // The reply must be an object whose "Response" holds "areaList" and
                    // "schoolList" arrays; a missing key throws JSONException, which is caught
                    // below and shown as a toast.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("Response");
                    JSONArray jsonArray = jsonObject1.getJSONArray("areaList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        Gson gson = new Gson();
                        Type type = new TypeToken<AreaInf>() {
                        }.getType();
                        AreaInf mAreaInf = gson.fromJson(jsonObject2.toString(), type);
                        // A flagged entry becomes the current choice. If several are flagged, the
                        // last one wins: flags at indexes 1 and 4 leave currentAreaPosition at 4.
                        if ("true".equals(mAreaInf.getSelected())) {
                            selectedArea = mAreaInf.getCaption();
                            selectedAreaCode = mAreaInf.getCode();
                            currentAreaPosition = i;
                        }
                        areaInfList.add(mAreaInf);
                    }
                    mAreaAdapter.setListData(areaInfList);
                    mAreaAdapter.notifyDataSetChanged();


                    // The schools for the preset area come in this same reply, so no separate
                    // school request is needed at start.
                    JSONArray schoolJsonArray = jsonObject1.getJSONArray("schoolList");
                    for (int j = 0; j < schoolJsonArray.length(); j++) {
                        JSONObject jsonObject2 = schoolJsonArray.getJSONObject(j);
                        Gson gson = new Gson();
                        Type type = new TypeToken<SchoolInf>() {
                        }.getType();
                        SchoolInf mSchoolInf = gson.fromJson(jsonObject2.toString(), type);
                        if ("true".equals(mSchoolInf.getSelected())) {
                            selectedSchool = mSchoolInf.getCaption();
                            selectedSchoolCode = mSchoolInf.getCode();
                            currentSchoolPosition = j;
                        }
                        schoolInfList.add(mSchoolInf);
                    }
                    mSchoolAdapter.setListData(schoolInfList);
                    mSchoolAdapter.notifyDataSetChanged();

                    Log.d("trlog","获取到的区：" + response);
                } catch (JSONException e) {
                    Toast.makeText(this,"解析出错",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            case REQUESTCODE_GET_SCHOOL:
                // Cleared before parsing so the new area's schools replace the old ones rather
                // than being added to them.
                schoolInfList.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("Response");
                    JSONArray schoolJsonArray = jsonObject1.getJSONArray("schoolList");
                    for (int j = 0; j < schoolJsonArray.length(); j++) {
                        JSONObject jsonObject2 = schoolJsonArray.getJSONObject(j);
                        Gson gson = new Gson();
                        Type type = new TypeToken<SchoolInf>() {
                        }.getType();
                        SchoolInf mSchoolInf = gson.fromJson(jsonObject2.toString(), type);
                        if ("true".equals(mSchoolInf.getSelected())) {
                            selectedSchool = mSchoolInf.getCaption();
                            selectedSchoolCode = mSchoolInf.getCode();
                            currentSchoolPosition = j;
                        }
                        schoolInfList.add(mSchoolInf);
                    }
                    mSchoolAdapter.setListData(schoolInfList);
                    mSchoolAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    Toast.makeText(this,"解析出错",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            case REQUESTCODE_UP:
                Intent intent = getIntent();
                // The response body is not checked; any reply to the update hands the launching
                // intent back with result code 79 and closes the screen.
                setResult(79, intent);
                finish();
                break;
        }
    }
}
