/*
 * Turns server JSON into model lists and grade charts for a student's grade screens. Sublist reads
 * the subject list. subjectallinfo groups the score arrays of a Response map into one Infoall list
 * per key, inflates a card for each group, fills its LineChart through createLineChart and
 * setData, and opens SubInfoActivity when the card is tapped. The two jiexiqueryallinfo methods
 * build QueryInfoAll lists from a Response that is either a JSON array string or an object holding
 * a schList array. No state is kept between calls, and each method works only on its arguments.
 */
package com.obtevan.student.com.notework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.obtevan.student.R;
import com.obtevan.student.com.activity.Infoall;
import com.obtevan.student.com.activity.SubInfoActivity;
import com.obtevan.student.com.activity.Subjectinfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装成绩详情界面volley请求数据的解析
 */
public class NoteVolleyGrade {

    //解析该学生的科目
    public List<Subjectinfo> Sublist(JSONObject builder, Context context) {
        // Parsing fails soft: a JSONException ends the loop and the subjects parsed so far are
        // returned, so the caller gets an empty list rather than null when the payload has no
        // subjects array.
        final List<Subjectinfo> list = new ArrayList<>();

        try {
            System.out.println("builder" + builder.toString());
            JSONArray listsubjects = builder.getJSONArray("subjects");
            System.out.println("解析的的list集合" + listsubjects);

            System.out.println("listsubjects" + listsubjects.length());
            for (int i = 0; i < listsubjects.length(); i++) {
                Subjectinfo subjectinfo = new Subjectinfo();
                System.out.println("解析里面的集合" + listsubjects.get(i).toString());
                listsubjects.get(i).toString();

                // Each element is turned back into text and parsed again as a JSONObject. SUBNAME
                // and SUBUUID are both required, and a missing one stops parsing at that element.
                JSONObject jsonObject = new JSONObject(listsubjects.get(i).toString());
                String name = jsonObject.getString("SUBNAME");
                System.out.println("这里添加进去的科目名称" + name);
                String uuid = jsonObject.getString("SUBUUID");
                System.out.println("这里添加进去的科目uuid" + uuid);
                subjectinfo.setSubname(name);
                subjectinfo.setSubuuid(uuid);

                list.add(subjectinfo);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Builds one chart card per subject from the Response field and appends it to linearLayout,
     * which is cleared first so that repeated calls replace the cards instead of stacking them.
     * context must be an Activity because its layout inflater is used. Returns the last card
     * added, or null when no group was parsed.
     */
    public View subjectallinfo(JSONObject builder, final Context context, LinearLayout linearLayout, List subscore) {
        linearLayout.removeAllViews();
        Gson gson = new Gson();
        View mView = null;
        List<List<Infoall>> list = new ArrayList<>();
        JSONObject jsonObject;
        LineChart mChart;
        String allinfo = null;

        try {
            allinfo = builder.getString("Response");
            System.out.println("这里的allinfo为：" + allinfo);
            Map<String, Object> subsocre = new HashMap<String, Object>();
            // Gson decodes the Response text into a map only to get its keys. The score arrays
            // themselves are read below from the JSONObject that NoteVolley.changetojson returns
            // for the same text.
            Map<String, Object> map = gson.fromJson(allinfo, subsocre.getClass());
            System.out.println("这里的集合为：" + map);

            for (String key : map.keySet()) {
                List<Infoall> infoingle = new ArrayList<>();
                NoteVolley noteVolley = new NoteVolley();
                jsonObject = noteVolley.changetojson(allinfo);
                String abc = jsonObject.toString();
                Log.d("NoteVolleyGrade", "成绩详情界面获取到的信息：" + abc);
                //按键取出每个科目的成绩数组
                JSONArray js = jsonObject.getJSONArray(key);
                // Each array element needs subname, subuuid, score and eTime. The key is copied
                // into every Infoall, so a key K with two elements yields two Infoall objects
                // carrying K.
                for (int i = 0; i < js.length(); i++) {
                    JSONObject jsonObject1 = js.getJSONObject(i);
                    String subname = jsonObject1.getString("subname");
                    String subuuid = jsonObject1.getString("subuuid");
                    String score = jsonObject1.getString("score");
                    String eTime = jsonObject1.getString("eTime");
                    Infoall infoall = new Infoall();
                    infoall.setSubname(subname);
                    infoall.setSubuuid(subuuid);
                    infoall.setScore(score);
                    infoall.seteTime(eTime);
                    infoall.setKey(key);
                    infoingle.add(infoall);
                }
                list.add(infoingle);
                System.out.println("list里面有6个list集合" + list);

            }

        } catch (Exception e) {
            // A failure such as a non-array key or a missing field is only printed. Groups
            // finished before it are still drawn below, and the group being filled is dropped
            // because it is added to list only after its loop ends.
            System.out.println("这里的allinfo为解析失败");
        }

        //循环添加myview
        for (int i = 0; i < list.size(); i++) {
            mView = ((Activity) context).getLayoutInflater().inflate(R.layout.add_chartline, null, false);
            mChart = (LineChart) mView.findViewById(R.id.add_chart);
            TextView subjectname = (TextView) mView.findViewById(R.id.subjectname);
            // The card title comes from the first entry, so each group is expected to hold at
            // least one score.
            subjectname.setText(list.get(i).get(0).getSubname());

            final String subname = list.get(i).get(0).getSubname();

            createLineChart(mChart, list.get(i));

            // subscore1 and list2 refer to the same group list. The final list2 is what the click
            // listener captures for this card.
            final List<Infoall> subscore1 = list.get(i);
            final List<Infoall> list2 = list.get(i);

            System.out.println("这里的list集合" + subscore1);
            LinearLayout changecolor = (LinearLayout) mView.findViewById(R.id.changecolor);
            // Math.random() * 10 truncated gives 0 to 9. Values 0, 1, 6 and 7 pick greenyuanjiao,
            // 2, 3, 8 and 9 pick redyuanjiao, and 4 and 5 pick classbutton, so the odds are 40%,
            // 40% and 20%, drawn anew for every card on every call.
            double randomnumber = Math.random() * 10;
            int a = (int) randomnumber;
            System.out.println("随机数为" + a);
            if (a == 0 || a == 1) {
                changecolor.setBackgroundResource(R.drawable.greenyuanjiao);
            } else if (a == 2 || a == 3) {
                changecolor.setBackgroundResource(R.drawable.redyuanjiao);
            } else if (a == 4 || a == 5) {
                changecolor.setBackgroundResource(R.drawable.classbutton);
            } else if (a == 6 || a == 7) {
                changecolor.setBackgroundResource(R.drawable.greenyuanjiao);
            } else {
                changecolor.setBackgroundResource(R.drawable.redyuanjiao);
            }
            linearLayout.addView(mView);
            // Tapping a card starts SubInfoActivity with the subject name as the subname extra.
            // The card's Infoall list goes inside a Bundle stored under the subscore extra, and
            // the ArrayList is cast to Serializable for putSerializable.
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("subname", subname);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("subscore", (Serializable) list2);
                    intent.putExtra("subscore", bundle);
                    intent.setClass(context, SubInfoActivity.class);
                    context.startActivity(intent);
                }
            });
        }
        return mView;
    }

    /**
     * Styles the chart as a white line: alpha 0.7, no description, grid, axis lines or legend, and
     * right-axis labels hidden. Taps are allowed but drag and zoom are off, and the left axis is
     * capped at 100. It then fills in the data and runs a 2.5 second X animation.
     */
    private void createLineChart(LineChart mChart, List<Infoall> list) {

        mChart.setAlpha(0.7f);

        mChart.setDescription("");    // Hide the descriptionlabel
        mChart.setNoDataTextDescription("You need to provide data for the chart.");

        // enable touch gestures
        mChart.setTouchEnabled(true);

        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);

        mChart.setPinchZoom(false);

        mChart.setDrawGridBackground(false);


        //X轴
        mChart.getAxisRight().setDrawLabels(false);
        XAxis xa = mChart.getXAxis();
        xa.setPosition(XAxis.XAxisPosition.BOTTOM);
        xa.setTextColor(Color.WHITE);

        //左右轴
        mChart.getAxisLeft().setTextColor(Color.WHITE);
        mChart.getAxisLeft().setDrawGridLines(false);
        mChart.getAxisRight().setDrawGridLines(false);
        mChart.getXAxis().setDrawGridLines(false);
        mChart.getAxisRight().setDrawAxisLine(false);
        mChart.getAxisLeft().setDrawAxisLine(false);
        mChart.getXAxis().setDrawAxisLine(false);
        // Fixing the top at 100 gives every subject's chart the same upper bound.
        mChart.getAxisLeft().setAxisMaxValue(100f);
        // add data
        setData(mChart, 12, list);
        mChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
        Legend l = mChart.getLegend();
        l.setEnabled(false); // NO legend

        // modify the legend ...
        l.setForm(Legend.LegendForm.LINE);

    }

    /**
     * Plots one point per Infoall in list order. The x labels read 第1次, 第2次 and so on, and each
     * score string is parsed as a float, so scores 85 and 92 give entries (85, 0) and (92, 1). A
     * score that is not a number throws NumberFormatException, and nothing in this class catches
     * it.
     */
    private void setData(LineChart mChart, float range, List<Infoall> list) {
        ArrayList<String> xVals = new ArrayList<String>();

        int i;

        for (i = 0; i < list.size(); i++) {
            xVals.add("第" + (i + 1) + "次");
        }

        ArrayList<Entry> yVals = new ArrayList<Entry>();

        for (i = 0; i < list.size(); i++) {
            Infoall infoall = list.get(i);

            yVals.add(new Entry(Float.parseFloat(infoall.getScore()),i));
            System.out.println("分数为" + infoall.getScore() + "第" + i + "次科目为" + infoall.getSubname());
        }

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yVals, null);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setDrawValues(false);
        set1.setDrawFilled(false);
        set1.setColor(Color.WHITE);
        set1.setCircleColor(Color.WHITE);
        set1.setLineWidth(1f);
        set1.setCircleSize(3f);
        set1.setDrawCircleHole(true);//设置空心圆形编号
        // This later setDrawValues(true) is the setting in effect, so each point shows its score
        // in item_white at size 5.
        set1.setDrawValues(true);//显示点的值

        set1.setValueTextColor(mChart.getResources().getColor(R.color.item_white));//设置点的值的颜色
        set1.setValueTextSize(5.0f);//设置点的数值大小

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData data = new LineData(xVals, dataSets);

        // set data
        mChart.setData(data);
    }
    //封装解析全部的信息
    public List jiexiqueryallinfo(String response) {
        // Response must be a string holding a JSON array of school objects. The result is null if
        // Response is missing or is not an array. If an item lacks a required field the result is
        // a partly filled list, because the JSONException is only printed.
        List<QueryInfoAll> queryInfoAlls = null;
        JSONObject jsonObject = null;
        JSONArray listnum = null;
        NoteVolley noteVolley = new NoteVolley();
        jsonObject = noteVolley.changetojson(response);
        try {
            String responseinfo = jsonObject.getString("Response");
            listnum = new JSONArray(responseinfo);
            if (listnum != null) {
                queryInfoAlls = new ArrayList<>();
                System.out.println("解析Response的结果是" + responseinfo + "解析后强转为jsonarray：" + listnum);
                for (int i = 0; i < listnum.length(); i++) {
                    JSONObject itemJSON = (JSONObject) listnum.get(i);
                    QueryInfoAll queryInfoAll = new QueryInfoAll();
                    queryInfoAll.setName(itemJSON.getString("name"));
                    queryInfoAll.setHot(itemJSON.getString("hot"));
                    queryInfoAll.setProvince(itemJSON.getString("province"));
                    queryInfoAll.setIntroduce(itemJSON.getString("introduce"));
                    // isNull is true both for a missing schGrade and for a JSON null, and either
                    // case stores an empty string.
                    if (!itemJSON.isNull("schGrade")) {
                        queryInfoAll.setSchGrade(itemJSON.getString("schGrade"));
                    } else {
                        queryInfoAll.setSchGrade("");
                    }
                    queryInfoAll.setLogo(itemJSON.getString("logo"));
                    queryInfoAll.setFocus(itemJSON.getString("focus"));
                    queryInfoAll.setSchoolid(itemJSON.getString("schoolid"));
                    queryInfoAlls.add(queryInfoAll);
                }
            }

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return queryInfoAlls;
    }
    /**
     * Uses the same item mapping as jiexiqueryallinfo, except that Response is a JSON object whose
     * schList array holds the schools and schGrade is always an empty string. Returns null if
     * Response or schList cannot be read, or a partial list if an item fails.
     */
    public List jiexiqueryallinfo_equalschool(String response)
    {
        List<QueryInfoAll> queryInfoAlls = null;
        NoteVolley noteVolley = new NoteVolley();
        JSONArray listnum = null;
        System.out.println("解析同等院校Response的结果是" + response);
        try {
            JSONObject jsonObject = noteVolley.changetojson(response);
            JSONObject responseinfo = jsonObject.getJSONObject("Response");

            listnum = responseinfo.getJSONArray("schList");

            if (listnum != null) {
                queryInfoAlls = new ArrayList<>();
                for (int i = 0; i < listnum.length(); i++) {
                    JSONObject itemJSON = (JSONObject) listnum.get(i);
                    QueryInfoAll queryInfoAll = new QueryInfoAll();
                    queryInfoAll.setName(itemJSON.getString("name"));
                    queryInfoAll.setHot(itemJSON.getString("hot"));
                    queryInfoAll.setProvince(itemJSON.getString("province"));
                    queryInfoAll.setIntroduce(itemJSON.getString("introduce"));
                    queryInfoAll.setLogo(itemJSON.getString("logo"));
                    queryInfoAll.setSchoolid(itemJSON.getString("schoolid"));
                    queryInfoAll.setFocus(itemJSON.getString("focus"));
                    queryInfoAll.setSchGrade("");
                    queryInfoAlls.add(queryInfoAll);
                    System.out.println("填加了" + i + "校名为" + itemJSON.getString("name"));
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return queryInfoAlls;
    }
}
