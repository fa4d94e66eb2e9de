/*
 * Sends signed form POSTs through Volley to a backend whose JSON replies carry a resultCode
 * ("000000" meaning success), a sucMsg or errMsg, and a "Response" object, and parses single
 * fields or lists out of that object. Every request uses one process-wide RequestQueue from
 * getRequestQueue. Every request also builds its headers with addKey from the same map it posts as
 * the body, so the signature always covers the sent values. noteget and updateone parse the reply
 * themselves through changetojson and then jiexi, while postnum and HttpPost pass the raw body to
 * a callback only on success. MD5 hex helpers, dp/px conversion, a Chinese-character test and a
 * JSON fragment builder sit alongside.
 */
package com.obtevan.student.com.notework;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.obtevan.student.com.activity.Getinfofrom;
import com.obtevan.student.com.tools.MyToast;
import com.obtevan.student.com.tools.UserInformation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class NoteVolley {
    /**
     * Written by noteget's listeners after the reply arrives, not when noteget returns: the parsed
     * resultCode, null if the body was not JSON or had no resultCode, or "error" on a network
     * failure.
     */
    public String resultcode = null;
    Gson gson = new Gson();//初始化Gson


    /**
     * Posts map as form fields and signs it through addKey; the reply goes through changetojson
     * and jiexi, which toasts the server message, and the code lands in resultcode. The raw
     * HashMap is used as Map<String, String>, so every value must be a String, because getMapValue
     * casts each one while the headers are built.
     */
    public void noteget(final Context context, String url, final HashMap map) {
        // 创建RequestQueue对象


        final RequestQueue mQueue = getRequestQueue(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("请求结果", "post请求成功" + response);
                        // changetojson yields null for a body that is not JSON, and jiexi then
                        // returns null without showing a toast.
                        resultcode = jiexi(changetojson(response), context);
                        System.out.println("这里获取验证码结果是" + resultcode);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("请求结果", "post请求失败" + error.toString());
                Toast.makeText(context, "请检查网络或其他", Toast.LENGTH_LONG).show();
                resultcode = "error";
                System.out.println("这里的结果是" + resultcode);
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {  //在这里设置需要post的参数
                // The map is captured by reference, so the posted fields are its entries at the
                // moment Volley asks for the params.
                HashMap newmap = map;
                System.out.println("修改的集合是" + newmap);
                return newmap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // A throwaway instance exists only to reach addKey; the timestamp inside the
                // headers is taken when Volley requests them, not when noteget is called.
                NoteVolley Noteto = new NoteVolley();
                HashMap mapHeader = new HashMap();
                // The empty map from the line above is discarded; addKey builds and returns a
                // HashMap, so the cast holds.
                mapHeader = (HashMap) Noteto.addKey(map);
                return mapHeader;
            }
        };
        mQueue.add(stringRequest);

    }

    //数据转化为json
    public JSONObject changetojson(String s) {
        // Stays null when the text is not valid JSON; the exception is only printed, so callers
        // must expect a null result.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("zhuce", s);
        return jsonObject;

    }

    //解析返回码信息
    public String jiexi(JSONObject jsonObject, Context context) {
        String resulecode = null;
        // A null object, such as a failed parse from changetojson, gives null with no toast.
        if (jsonObject == null) {
            return resulecode;
        }
        try {
            Log.i("解析信息返回码结果", jsonObject.getString("resultCode"));
            // The code is stored before the message is read, so a missing message still returns
            // the code: {"resultCode":"100"} with no errMsg throws at the errMsg lookup, shows no
            // toast, and returns "100".
            resulecode = jsonObject.getString("resultCode");
            // Only the exact string "000000" counts as success and selects sucMsg; any other code
            // selects errMsg.
            if (jsonObject.getString("resultCode").equals("000000")) {
                Toast.makeText(context, jsonObject.getString("sucMsg"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, jsonObject.getString("errMsg"), Toast.LENGTH_SHORT).show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("error1", e.toString());
        }
        Log.i("这里的解析信息返回码", String.valueOf(resulecode));
        return resulecode;
    }

    //解析userId信息
    public String jiexiuserid(JSONObject jsonObject, Context context) {
        // jsonObject must be non-null, since only JSONException is caught; a missing Response or
        // userId gives null.
        String resulecode = null;
        try {
            // Reading Response as a string first means a missing Response throws here, before the
            // object lookup.
            Log.i("解析信息返回码", jsonObject.getString("Response"));
            JSONObject jsonObject1 = jsonObject.getJSONObject("Response");
            resulecode = jsonObject1.getString("userId");
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("error1", e.toString());
        }
        Log.i("这里的用户id解析信息返回码", String.valueOf(resulecode));
        return resulecode;
    }

    //解析用户昵称的信息
    public String jiexinickName(JSONObject jsonObject, Context context) {
        String resulecode = null;
        // Returns Response.nickName, or null when either key is missing.
        try {
            JSONObject jsonObject1 = jsonObject.getJSONObject("Response");
            System.out.println("到底执行用户昵称解析没有1");
            resulecode = jsonObject1.getString("nickName");
            Log.i("这里的用户昵称解析信息结果是", resulecode);

            System.out.println("到底执行用户昵称解析没有2");
        } catch (
                JSONException e
                )

        {
            e.printStackTrace();
            Log.e("解析昵称的错误是", e.toString());
        }

        return
                resulecode;
    }

    /**
     * Reads Response.headPic in the same way as the nickname parser; a missing key gives null, and
     * a null object is not guarded.
     */
    public String jiexiheadpic(JSONObject jsonObject, Context context) {
        String resulecode = null;
        try {
            JSONObject jsonObject1 = jsonObject.getJSONObject("Response");
            System.out.println("到底执行用户昵称解析没有1");
            resulecode = jsonObject1.getString("headPic");


            Log.i("这里的用户昵称解析信息结果是", resulecode);

            System.out.println("到底执行用户昵称解析没有2");
        } catch (
                JSONException e
                )

        {
            e.printStackTrace();
            Log.e("解析昵称的错误是", e.toString());
        }

        return
                resulecode;
    }

    //解析用户年级
    public String jiexigrades(JSONObject jsonObject, Context context) {
        String resulecode = null;
        try {
            JSONObject jsonObject1 = jsonObject.getJSONObject("Response");
            System.out.println("到底执行用户昵称解析没有1");
            // Android's getString turns a numeric grades value into its text, so {"grades":3}
            // returns "3".
            resulecode = jsonObject1.getString("grades");


            Log.i("这里的用户昵称解析信息结果是", resulecode);

            System.out.println("到底执行用户昵称解析没有2");
        } catch (
                JSONException e
                )

        {
            e.printStackTrace();
            Log.e("解析昵称的错误是", e.toString());
        }

        return
                resulecode;
    }

    //解析用户邀请码
    public String jiexiinviteCode(JSONObject jsonObject, Context context) {
        String resulecode = null;
        try {
            // Returns Response.inviteCode, or null when either key is missing.
            JSONObject jsonObject1 = jsonObject.getJSONObject("Response");
            System.out.println("到底执行用户昵称解析没有1");
            resulecode = jsonObject1.getString("inviteCode");


            Log.i("这里的用户昵称解析信息结果是", resulecode);

            System.out.println("到底执行用户昵称解析没有2");
        } catch (
                JSONException e
                )

        {
            e.printStackTrace();
            Log.e("解析昵称的错误是", e.toString());
        }

        return
                resulecode;
    }

    //解析个人用户信息
    public UserInfo jiexiuesrinfo(JSONObject jsonObject, Context context) {
        // The object exists before parsing starts, so the result is never null. The setters run in
        // order, so a missing key leaves that field and every later one unset: without funInt,
        // funIntEnd and memIcon are set but funInt, funIcon and funDesc are not.
        UserInfo resulecode = new UserInfo();
        try {
            Log.i("解析信息返回码", jsonObject.getString("Response"));
            JSONObject jsonObject1 = jsonObject.getJSONObject("Response");
            resulecode.setFunIntEnd(jsonObject1.getString("funIntEnd"));
            resulecode.setMemIcon(jsonObject1.getString("memIcon"));
            resulecode.setFunInt(jsonObject1.getString("funInt"));
            resulecode.setFunIcon(jsonObject1.getString("funIcon"));
            resulecode.setFunDesc(jsonObject1.getString("funDesc"));
        } catch (
                JSONException e
                )

        {
            e.printStackTrace();
            Log.e("error1", e.toString());
        }

        return
                resulecode;
    }


    /**
     * Receives the raw reply body together with the caller's requestCode, so one listener can tell
     * several requests apart.
     */
    public interface willdo {
        public void doRespnse(String url_response, int requestCode);
    }

    /**
     * Created lazily and shared by every request in the process.
     */
    private static RequestQueue sRequestQueue;

    /**
     * Built from the application context, so the queue does not hold on to the Activity that first
     * asked for it; synchronized keeps two threads making their first call from creating two
     * queues.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sRequestQueue;
    }

    /**
     * Shows a modal progress dialog, so context must be able to show a dialog, such as an
     * Activity. The dialog is dismissed on every path: success, a server error code, a body that
     * will not parse, and a network failure. Willdo runs only when resultCode is "000000"; any
     * other code shows errMsg as a centered toast.
     */
    public static void postnum(String url, final willdo Willdo, final Context context, final Map<String, String> map, final int requestCode) {

        final RequestQueue mQueue = getRequestQueue(context);
        final ProgressDialog dialog = ProgressDialog.show(context, null, "加载中，请稍候...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // The code must be exactly "000000" for the callback to run; any other
                            // value counts as a failure.
                            if ("000000".equals(jsonObject.getString("resultCode"))) {
                                dialog.dismiss();
                                Willdo.doRespnse(response, requestCode);

                            } else {
                                dialog.dismiss();
                                MyToast.centerToast(context, jsonObject.getString("errMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Dismisses here too, so a body that is not JSON or has no resultCode
                            // does not leave the dialog up.
                            dialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                System.out.println("网络请求失败：" + error.toString());
                // Network failures only toast; the willdo callback never receives errors.
                MyToast.centerToast(context, "网络请求失败");
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {  //在这里设置需要post的参数

                // The caller's map is returned as the body; addKey signs the same object, so body
                // and signature agree.
                Map<String, String> map2 = map;

                return map2;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                NoteVolley Noteto = new NoteVolley();
                HashMap mapHeader = new HashMap();
                mapHeader = (HashMap) Noteto.addKey(map);
                return mapHeader;
            }
        };
        // Volley's policy: a 15000 ms first timeout and at most 2 retries, with a backoff
        // multiplier of 1 that adds the current timeout each time, so attempts wait 15 s, 30 s and
        // then 60 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 2, 1));
        mQueue.add(stringRequest);

    }

    /**
     * HttpPost calls only httpPostSuccess; failures are reported through postnum's toasts.
     */
    public interface HttpPostResault {
        public void httpPostSuccess(int requestCode, String resaultStr);

        public void httpPostFailed(int requestCode, String errorInf);
    }

    //走postnum的请求：成功时按请求码回调httpPostSuccess，失败由postnum提示
    public static void HttpPost(String url, final HttpPostResault httpPostResault, Context context, Map<String, String> map, int requestCode) {
        // Adapts willdo to HttpPostResault; requestCode passes through postnum unchanged and comes
        // back in the callback.
        postnum(url, new willdo() {
            @Override
            public void doRespnse(String url_response, int requestCode) {
                httpPostResault.httpPostSuccess(requestCode, url_response);
            }
        }, context, map, requestCode);
    }


    //  解析城市数据
    public List citylist(JSONObject jsonobject, Context context) {
        //  Response是第一层，第二层是城市列表
        List list = new ArrayList();

        // Captions are kept in array order. A JSONException partway through returns the captions
        // gathered so far, and a missing Response or cityList gives an empty list. citycodelist
        // reads the same array, so index i of both lists refers to one city only while every item
        // has both keys: for [{"caption":"A","code":"1"},{"caption":"B"}] this returns [A, B] but
        // the code list is [1].
        try {
            JSONObject jsonobject1 = jsonobject.getJSONObject("Response");
            JSONArray listcity = jsonobject1.getJSONArray("cityList");
            for (int i = 0; i < listcity.length(); i++) {
                list.add(listcity.getJSONObject(i).getString("caption"));
            }
            System.out.println("这里市的结果是" + list);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    //  解析城市数据的code
    public List citycodelist(JSONObject jsonobject, Context context) {
        //  Response是第一层，第二层是城市列表
        List list = new ArrayList();

        // Same walk over cityList as citylist, collecting "code" instead of "caption".
        try {
            JSONObject jsonobject1 = jsonobject.getJSONObject("Response");
            JSONArray listcity = jsonobject1.getJSONArray("cityList");
            for (int i = 0; i < listcity.length(); i++) {
                list.add(listcity.getJSONObject(i).getString("code"));
            }
            System.out.println("这里市区的code结果是" + list);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    //  解析省数据
    public List provincelist(JSONObject jsonobject, Context context) {
        //  Response是第一层，第二层是省列表
        List list = new ArrayList();

        try {
            JSONObject jsonobject1 = jsonobject.getJSONObject("Response");
            // The array key is "provincelist", all lower case, unlike cityList, areaList and
            // schoolList; it must match the reply exactly.
            JSONArray listcity = jsonobject1.getJSONArray("provincelist");
            for (int i = 0; i < listcity.length(); i++) {
                list.add(listcity.getJSONObject(i).getString("caption"));
            }
            System.out.println("这里省的结果是" + list);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }


    //  解析省数据的code
    public List provincecodelist(JSONObject jsonobject, Context context) {
        //  Response是第一层，第二层是省列表
        List list = new ArrayList();

        // Pairs with provincelist by index on the same array.
        try {
            JSONObject jsonobject1 = jsonobject.getJSONObject("Response");
            JSONArray listcity = jsonobject1.getJSONArray("provincelist");
            for (int i = 0; i < listcity.length(); i++) {
                list.add(listcity.getJSONObject(i).getString("code"));
            }
            System.out.println("这里省的结果是" + list);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    //  解析区数据
    public List arealist(JSONObject jsonobject, Context context) {
        //  Response是第一层，第二层是区列表
        List list = new ArrayList();

        // Unlike the other list parsers, a null object gives a null list instead of an exception,
        // so callers must handle null as well as empty.
        if (jsonobject != null) {
            try {
                JSONObject jsonobject1 = jsonobject.getJSONObject("Response");
                JSONArray listcity = jsonobject1.getJSONArray("areaList");
                for (int i = 0; i < listcity.length(); i++) {
                    list.add(listcity.getJSONObject(i).getString("caption"));
                }
                System.out.println("这里市的结果是" + list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            list = null;
        }

        return list;
    }

    //  解析区数据的code
    public List areacodelist(JSONObject jsonobject, Context context) {
        //  Response是第一层，第二层是区列表
        List list = new ArrayList();

        // Has no null guard, so a null object throws NullPointerException, unlike arealist.
        try {
            JSONObject jsonobject1 = jsonobject.getJSONObject("Response");
            JSONArray listarea = jsonobject1.getJSONArray("areaList");
            for (int i = 0; i < listarea.length(); i++) {
                list.add(listarea.getJSONObject(i).getString("code"));
            }
            System.out.println("这里市的结果是" + list);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    //  解析学校数据
    public List schoollist(JSONObject jsonobject, Context context) {
        //  Response是第一层，第二层是学校列表
        List list = new ArrayList();

        // Caption i matches the code at index i from schoolcodelist when every item has both keys.
        try {
            JSONObject jsonobject1 = jsonobject.getJSONObject("Response");
            JSONArray listcity = jsonobject1.getJSONArray("schoolList");
            for (int i = 0; i < listcity.length(); i++) {
                list.add(listcity.getJSONObject(i).getString("caption"));
            }
            System.out.println("这里市的结果是" + list);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }


    //  解析学校数据的code
    public List schoolcodelist(JSONObject jsonobject, Context context) {
        //  Response是第一层，第二层是学校列表
        List list = new ArrayList();

        try {
            JSONObject jsonobject1 = jsonobject.getJSONObject("Response");
            JSONArray listcity = jsonobject1.getJSONArray("schoolList");
            for (int i = 0; i < listcity.length(); i++) {
                list.add(listcity.getJSONObject(i).getString("code"));
            }
            System.out.println("这里市的结果是" + list);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    //解析公共用户信息
    public Getinfofrom jiexiinfo(JSONObject jsonObject, Context context) {
        // Always returns an object; the fields fill in order until the first missing key. The
        // birthday key is read exactly as "brithday".
        Getinfofrom resulecode = new Getinfofrom();
        try {
            Log.i("解析信息返回码", jsonObject.getString("Response"));
            JSONObject jsonObject1 = jsonObject.getJSONObject("Response");
            resulecode.setSex(jsonObject1.getString("sex"));
            resulecode.setArea(jsonObject1.getString("area"));
            resulecode.setBrithday(jsonObject1.getString("brithday"));
            resulecode.setCity(jsonObject1.getString("city"));
            resulecode.setGrade(jsonObject1.getString("grade"));
            resulecode.setProvince(jsonObject1.getString("province"));
            resulecode.setSchool(jsonObject1.getString("school"));
            resulecode.setPhone(jsonObject1.getString("phone"));
        } catch (
                JSONException e
                )

        {
            e.printStackTrace();
            Log.e("error1", e.toString());
        }

        return
                resulecode;
    }

    //MD5编码
    public String MD5(String md5) {
        // Each digest byte is shifted from -128..127 to 0..255 and written as two hex digits, with
        // a leading zero below 16: byte -1 becomes "ff", byte 10 becomes "0a". The 16 bytes give
        // 32 hex characters, which are uppercased. The input bytes come from the platform default
        // charset.
        StringBuffer buf = new StringBuffer("");
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(md5.getBytes());
            byte b[] = md.digest();
            int i;
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }

            System.out.println("result: " + buf.toString().toUpperCase()); //32位的加密
            // The 16-character middle slice is only logged; the method returns the full 32
            // characters.
            System.out.println("result: " + buf.toString().substring(8, 24));//16位的加密，其实就是32位加密后的截取
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return buf.toString().toUpperCase();
    }


    //提交修改的资料，成功后更新年级信息
    public void updateone(Context context, final String url_update, final HashMap newmap) {
        Log.i("更新的结果网址", url_update);

        final RequestQueue mQueue = getRequestQueue(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_update,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("更新的结果", response);
                        NoteVolley notework = new NoteVolley();
                        // jiexi shows the server's message as a toast and returns the code that
                        // decides the branch below.
                        String resultCode = notework.jiexi(notework.changetojson(response), context);
                        if ("000000".equals(resultCode)) {
                            // Only a map that posted a "grade" field changes the stored grades.
                            if (newmap.containsKey("grade")) {
                                String year = (String) newmap.get("grade");
                                // The grade must be numeric text, or parseInt throws inside the
                                // listener. Values above 2 store "2" and anything else stores "1":
                                // "3" gives "2", "1" gives "1".
                                if (Integer.parseInt(year) > 2) {
                                    UserInformation.getInstance().setGrades("2");
                                } else {
                                    UserInformation.getInstance().setGrades("1");
                                }
                            }
                            Toast.makeText(context, "更新成功", Toast.LENGTH_LONG);
                        } else {
                            Toast.makeText(context, "请检查你的更新信息", Toast.LENGTH_LONG);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is only logged; no message is shown to the user.
                Log.i("更新的结果", "post请求失败" + error.toString());
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {  //在这里设置需要post的参数
                System.out.println("这里更新的信息结果是map为：" + String.valueOf(newmap));
                return newmap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Signs newmap, the same map getParams returns, so body and signature match.
                NoteVolley Noteto = new NoteVolley();
                HashMap mapHeader = new HashMap();
                mapHeader = (HashMap) Noteto.addKey(newmap);
                return mapHeader;
            }
        };
        mQueue.add(stringRequest);


    }

    // 这里设置header  加密等信息
    public Map addKey(Map map) {
        //1,获取当前的时间戳
        HashMap header = new HashMap();
        // Values come in the map's iteration order, which does not matter because the digests are
        // sorted below.
        List array = getMapValue(map);
        String ttimestampr = "" + System.currentTimeMillis();
        System.out.println("所有的value集合" + array);
        //2,对所有非空的value分别进行md5加密
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < array.size(); i++) {
            // Empty values are skipped and add nothing to the signature.
            if (array.get(i).toString().length() != 0) {
                String temporange = array.get(i).toString();
                try {
                    // URLEncoder writes a space as "+", so the replace step turns "a b" into
                    // "a%20b" before hashing.
                    temporange = URLEncoder.encode(temporange, "UTF-8");

                    temporange = temporange.replace("+", "%20");
                } catch (UnsupportedEncodingException e) {
                }
                // Each value is hashed on its own, and the digests are joined with commas for the
                // split below.
                stringBuffer.append((MD5(temporange))).append(",");  //对value值单独编码
            }
        }
        //3，对加密后的字段按字典序排序
        String str = stringBuffer.toString();
        // split drops the trailing empty piece, so "A,B," gives [A, B]. If every value was empty,
        // the string is "" and split gives [""], so the joined string starts with a lone "&".
        String[] words = str.split(",");
        StringBuffer sb = new StringBuffer();
        // Sorting the 32-character digests makes the signature independent of map order.
        Arrays.sort(words);
        //4，字段拼接
        System.out.println("排序过后的字符串" + Arrays.toString(words));
        for (int i = 0; i < words.length; i++) {
            sb.append(words[i].trim() + "&");
        }
        // With digests D1 < D2, this builds "D1&D2&" followed by the salt literal, "&" and the
        // timestamp.
        String last = sb.append("YOUR_SIGN_SALT&").append(ttimestampr).toString().trim();
        System.out.println("处理完的字符串" + last);
        //5，签名
        header.put("ttimestampr", ttimestampr);
        // The timestamp goes out in plain form next to the signature that includes it; MD5 already
        // returns upper case.
        header.put("tsignr", MD5(last).toUpperCase());
        return header;
    }


    /**
     * Collects the map's values in iteration order. Each value is cast to String, so any other
     * type throws ClassCastException, and a null value becomes a null entry that makes addKey's
     * toString throw.
     */
    public List getMapValue(Map map) {
        List Value = new ArrayList();

        Set set = map.entrySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();// 获取entry

            String key = (String) entry.getKey();// 获取key
            String value = (String) entry.getValue();// 获取value

            System.out.println(key + " :" + value);
            Value.add(value);
        }
        return Value;
    }


    //解析天气的数据
    public void jiexiweather(JSONObject jsonobject) {
        //解析最外层得到result
        try {
            // Expects {"result":{"today":{...},"future":[...]}}; any missing key throws
            // JSONException, which is printed and ends the parse.
            JSONObject jsonobject1 = jsonobject.getJSONObject("result");
            //解析第二层得到今天的信息
            String doWindow = null;
            String day_wind = null;
            String day_weather = null;
            String uvindex = null;
            String city = null;
            // today must hold "wind", "uv_index" and "city".
            JSONObject jsonobjectToday = jsonobject1.getJSONObject("today");
            doWindow = jsonobjectToday.getString("wind");
            uvindex = jsonobjectToday.getString("uv_index");
            city = jsonobjectToday.getString("city");
            JSONArray jsonobjectFuture = jsonobject1.getJSONArray("future");

            //解析未来几天的信息
            for (int i = 0; i < jsonobjectFuture.length(); i++) {
                // Each future item overwrites day_wind and day_weather, so after the loop they
                // hold the last item's values; every item must hold "window" and "weather".
                JSONObject itemJSON = (JSONObject) jsonobjectFuture.get(i);

                day_wind = itemJSON.getString("window");
                day_weather = itemJSON.getString("weather");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    //判断是否有中文字符
    public static boolean isChineseChar(String str) {
        boolean temp = false;
        // The range U+4E00 to U+9FA5 covers the common CJK unified ideographs; find succeeds if
        // any one character matches, so "abc中" gives true and "abc" gives false.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            temp = true;
        }
        return temp;
    }

    //处理保存点击时候选择的科目集合的方法
    public static String changeJson(String key, String value) {
        String cutbMessage = null;
        try {
            // JSONStringer escapes both strings and builds {"key":"value"}.
            cutbMessage = new JSONStringer().object().key(key).value(value).endObject().toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Cutting the first and last characters removes the braces and leaves a fragment:
        // ("math","1") gives "math":"1", ready to join with other fragments inside one object.
        cutbMessage = cutbMessage.substring(1, cutbMessage.length() - 1);
        System.out.println("保存科目的集合结果是处理过后的" + cutbMessage);
        return cutbMessage;
    }

    //输出屏幕分辨率信息
    private void getWidthAndHeight(Activity activity) {
        DisplayMetrics dm;
        dm = new DisplayMetrics();
        // Fills dm with the default display's pixel size, which is logged in px and dp together
        // with sample conversions of 80, 30 and 50 dp.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeigh = dm.heightPixels;
        MyToast.myLogI("分辨率：" + screenWidth + "*" + screenHeigh
                + "\nscreenWidth:" + px2dip(activity, screenWidth) + "\nscreenHeigh:"
                + px2dip(activity, screenHeigh) + "\n80dp2px:" + dip2px(
                activity, 80) + "\n30dp2px:" + dip2px(activity, 30)
                + "\n50dp2px:" + dip2px(activity, 50));
    }

    /**
     * 根据手机的分辨率从dp的单位转成为px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // density is the ratio of px to dp; adding 0.5 before truncating rounds positive results
        // to the nearest integer: at density 1.5, 80 dp gives 120.5, which becomes 120.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从px(像素)的单位转成为dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The inverse of dip2px with the same rounding: 1080 px at density 3.0 gives 360.5, which
        // becomes 360.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Same hex encoding as MD5, but static and without logging, so callers need no instance.
     */
    public static String MD5password(String md5) {
        StringBuffer buf = new StringBuffer("");
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(md5.getBytes());
            byte b[] = md.digest();
            int i;
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return buf.toString().toUpperCase();
    }
}
