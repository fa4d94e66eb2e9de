/*
 * Collects a user's profile (nickname, sex, birthday, grade, region and school) and posts it to
 * the server's userinfo endpoint. Nickname, region and school come from child screens started for
 * result with codes 92, 93 and 94. When each returns, onActivityResult copies static fields of
 * those screens into the labels. Grade is picked on an overlay NumberPicker whose selection is
 * tracked in pos, and sex is set by the radio buttons. The submit button checks that every label
 * is filled, maps the grade label to its code and sends the form through a lazily built Volley
 * queue that onDestroy stops. A "000000" result code closes the screen.
 */
package com.obtevan.student.com.login_and_register;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obtevan.student.R;
import com.obtevan.student.com.activity.ActionSheetDialog;
import com.obtevan.student.com.home.view.QNumberPicker;
import com.obtevan.student.com.me.personal_information.ChangnickActivity;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.performancemanagagement_data.GetData;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RegisterFuncActivity extends AppCompatActivity implements OnClickListener, OnDateSetListener, NumberPicker.OnValueChangeListener, NumberPicker.OnScrollListener, NumberPicker.Formatter {
    /**
     * Public and static, so other classes can read or write it. For request 92, onActivityResult
     * shows whatever it holds, and submit overwrites it with the nickname label's text.
     */
    public static String nickName="";
    LinearLayout layout_nicheng;
    FrameLayout layout_province;
    LinearLayout layout_grade_register_func;
    LinearLayout addinfo_brithday_linlayout;
    TextView addinfo_grade_txt;
    TextView addinfo_brithday_txt;
    Button over_jion;
    TextView register_txt_inwhere;
    TextView register_txt_school;
    TextView addinfo_nicheng_edt;
    RadioButton addinfo_man,addinfo_woman;
    /**
     * Holds the grade label's text until submit maps it to a code from "0" to "5".
     */
    String grade="";
    String sex="";/*男0女1*/
    String brithday="";
    /**
     * Result code parsed from the server's reply; it is compared with "000000".
     */
    String result_regisover;
    /**
     * Created on the first submit that passes the empty check, reused for later submits, and
     * stopped in onDestroy.
     */
    RequestQueue queue;

    /**
     * Built when the activity object is constructed, so it uses whatever
     * RegisterBaseActivity.segment holds at that moment.
     */
    String url_regisover = "http://" + RegisterBaseActivity.segment + "/User/userinfo.do";
    /**
     * A label's index in this array is the grade code sent to the server, e.g. "初三" at index 2 is
     * sent as "2".
     */
    String[] str={"初一", "初二", "初三","高一","高二", "高三"};
    /**
     * Index of the selected grade in str. It starts at 4, so the picker first opens on str[4], and
     * confirming without scrolling fills in that label.
     */
    int pos=4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_func);
        init();
    }
    @Override
    protected void onDestroy() {
        // The queue is still null if the user never submitted.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }
    private void init() {
        layout_province= (FrameLayout) findViewById(R.id.layout_province);
        layout_nicheng= (LinearLayout) findViewById(R.id.layout_nicheng);
        layout_nicheng.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 92 tells onActivityResult to refresh the nickname label.
                RegisterFuncActivity.this.startActivityForResult(new Intent().setClass(RegisterFuncActivity.this,ChangnickActivity.class),92);
            }
        });
        layout_grade_register_func=(LinearLayout)findViewById(R.id.layout_grade_register_func);
        ImageButton imagebtn_exit= (ImageButton) findViewById(R.id.imagebtn_exit);
        imagebtn_exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            finish();
            }
        });
        over_jion= (Button) findViewById(R.id.over_jion);
        over_jion.setOnClickListener(this);

        addinfo_grade_txt= (TextView) findViewById(R.id.addinfo_grade_txt);//自己填写的年级
        addinfo_brithday_linlayout= (LinearLayout) findViewById(R.id.addinfo_brithday_linlayout);
        addinfo_brithday_txt= (TextView) findViewById(R.id.addinfo_brithday_txt);

        register_txt_inwhere= (TextView) findViewById(R.id.register_txt_inwhere);
        register_txt_school= (TextView) findViewById(R.id.register_txt_school);
        addinfo_nicheng_edt= (TextView) findViewById(R.id.addinfo_nicheng_edt);
        addinfo_man= (RadioButton) findViewById(R.id.addinfo_man);
        addinfo_man.setOnClickListener(this);
        addinfo_woman= (RadioButton) findViewById(R.id.addinfo_woman);
        addinfo_woman.setOnClickListener(this);
        //日期
        LinearLayout layout_chushengriqi= (LinearLayout) findViewById(R.id.layout_chushengriqi);
        // How the birthday row behaves is left to GetData.getData, which gets the row and the
        // birthday label.
        GetData.getData(layout_chushengriqi, this, addinfo_brithday_txt);
        LinearLayout layout_nianji= (LinearLayout) findViewById(R.id.layout_nianji);
        layout_nianji.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is shown first, then layoutProvince configures its picker again on
                // every open.
                layout_province.setVisibility(View.VISIBLE);
                layoutProvince(str);
            }
        });
        LinearLayout layout_diqu= (LinearLayout) findViewById(R.id.layout_diqu);
        layout_diqu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            // Request code 93 makes onActivityResult refresh the region label from
            // AddressActivityAddinfo's static names.
            RegisterFuncActivity.this.startActivityForResult(new Intent().setClass(RegisterFuncActivity.this,AddressActivityAddinfo.class),93);
            }
        });
        LinearLayout layout_xuexiao= (LinearLayout) findViewById(R.id.layout_xuexiao);
        layout_xuexiao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 94 makes onActivityResult refresh the school label from
                // SchoolActivityAddinfo.school.
                RegisterFuncActivity.this.startActivityForResult(new Intent().setClass(RegisterFuncActivity.this,SchoolActivityAddinfo.class),94);
            }
        });
    }

    @Override
    public void onClick(View v) {
      switch(v.getId()){
          case R.id.addinfo:
              finish();
              break;
          case R.id.addinfo_man:
              // This value and the other sex code are the only ones ever assigned. Until one of
              // the buttons is clicked, sex stays "" and the empty check refuses the submit.
              sex="0";
              break;
          case R.id.addinfo_woman:
              sex="1";
              break;
          case R.id.over_jion:
              nickName=addinfo_nicheng_edt.getText().toString();
              brithday=addinfo_brithday_txt.getText().toString();
              grade=addinfo_grade_txt.getText().toString();
              // Maps the label to its index in str. Text that matches no label is left unchanged,
              // so it still counts as filled in the check below.
              if(grade.equals("初一")){
                  grade="0";
              }else if(grade.equals("初二")){
                  grade="1";
              }else if(grade.equals("初三")){
                  grade="2";
              }else if(grade.equals("高一")){
                  grade="3";
              }else if(grade.equals("高二")){
                  grade="4";
              }else if(grade.equals("高三")){
                  grade="5";
              }

              // All six values must be non-empty. Region and school are judged by their labels,
              // while the codes actually sent come from static fields of the child screens.
              if(nickName.length()==0||sex.length()==0||brithday.length()==0||grade.length()==0||register_txt_inwhere.getText().length()==0||register_txt_school.getText().length()==0){
                  Toast.makeText(this,"请先完善资料",Toast.LENGTH_SHORT).show();
              }else{
                  if (queue == null) {
                      queue = Volley.newRequestQueue(RegisterFuncActivity.this);
                  }
                  StringRequest request = new StringRequest(Request.Method.POST, url_regisover, new Response.Listener<String>() {
                      @Override
                      public void onResponse(String s) {
                          Log.i("数据完善请求结果", "post请求成功" + s);
                          NoteVolley noteVolley = new NoteVolley();
                          org.json.JSONObject json = noteVolley.changetojson(s);
                          result_regisover = noteVolley.jiexi(json,RegisterFuncActivity.this );
                          System.out.println("数据完善请求结果的返回码为" + result_regisover);
                          // Only an exact "000000" finishes the activity; any other code keeps the
                          // form open with a toast.
                          if (result_regisover.equals("000000")) {
                              finish();
                          } else {
                              Toast.makeText(RegisterFuncActivity.this, "请检查你的资料", Toast.LENGTH_LONG).show();
                          }
                      }
                  }, new Response.ErrorListener() {
                      @Override
                      public void onErrorResponse(VolleyError volleyError) {
                          // Network or HTTP failures land here and only show a toast; the form
                          // stays as entered.
                          Log.i("数据完善请求结果", "post请求失败" + volleyError.toString());
                          Toast.makeText(RegisterFuncActivity.this, "请先完善你的资料", Toast.LENGTH_LONG).show();
                      }
                  }) {
                      @Override
                      protected Map<String, String> getParams() throws AuthFailureError {
                          HashMap<String, String> map = new HashMap<String, String>();
                          TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                          // TelephonyManager.getDeviceId needs the phone-state permission.
                          String szImei = TelephonyMgr.getDeviceId();
                          map.put("deviceType", "2");
                          map.put("deviceId", szImei);
                          // Prefers RegisterBaseActivity.UserId and falls back to
                          // LoginActivity.userId only when that is null.
                          if (RegisterBaseActivity.UserId != null) {
                              map.put("userId", RegisterBaseActivity.UserId);
                          } else {
                              map.put("userId", LoginActivity.userId);
                          }
                          map.put("grade", grade);
                          // Province and city codes come from AddressActivityAddinfo, and district
                          // and school codes from SchoolActivityAddinfo, as those screens left
                          // them.
                          map.put("province", AddressActivityAddinfo.prcode);
                          map.put("city", AddressActivityAddinfo.cicode);
                          map.put("district", SchoolActivityAddinfo.arcode);
                          map.put("school", SchoolActivityAddinfo.sccode);
                          map.put("sex", sex);
                          map.put("nickName", nickName);
                          map.put("birthday", brithday);
                          System.out.println("这里上传的信息结果是map为网址是：" + map + url_regisover);
                          return map;
                      }

                      @Override
                      public Map<String, String> getHeaders() throws AuthFailureError {
                          // Builds the same key set as the body, passes it to noteVolley.addKey
                          // and returns whatever map that produces as the request headers.
                          NoteVolley noteVolley = new NoteVolley();
                          HashMap<String, String> map = new HashMap<String, String>();
                          TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                          String szImei = TelephonyMgr.getDeviceId();
                          map.put("deviceType", "2");
                          map.put("deviceId", szImei);
                          if (RegisterBaseActivity.UserId != null) {
                              map.put("userId", RegisterBaseActivity.UserId);
                          } else {
                              map.put("userId", LoginActivity.userId);
                          }
                          map.put("grade", grade);
                          map.put("province", AddressActivityAddinfo.prcode);
                          map.put("city", AddressActivityAddinfo.cicode);
                          map.put("district", SchoolActivityAddinfo.arcode);
                          map.put("school", SchoolActivityAddinfo.sccode);
                          map.put("sex", sex);
                          map.put("nickName", nickName);
                          map.put("birthday", brithday);
                          Map<String, String> stringStringMap = noteVolley.addKey(map);
                          return stringStringMap;
                      }
                  };
                  queue.add(request);
              }
              break;
          }

        }

    /**
     * 显示年级
     */

    public void showgradAddinfo() {
        // Modal action sheet that can't be cancelled or dismissed by an outside tap. Each item
        // writes its own label into the grade text, which submit later maps to a code like the
        // picker's labels.
        new ActionSheetDialog(this).builder().setTitle("请选择年级").setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("初一", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        addinfo_grade_txt.setText("初一");
                    }
                }).addSheetItem("初二", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                addinfo_grade_txt.setText("初二");
            }
        }).addSheetItem("初三", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                addinfo_grade_txt.setText("初三");
            }
        }).addSheetItem("高一", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                addinfo_grade_txt.setText("高一");
            }
        }).addSheetItem("高二", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                addinfo_grade_txt.setText("高二");
            }
        }).addSheetItem("高三", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                addinfo_grade_txt.setText("高三");
            }
        }).show();

    }

    /**
     * 获取时间并显示
     */
    public void showtimeAddinfo() {
        // Starts from today. The label is set to today before the dialog appears, so the birthday
        // is already non-empty even if no date is chosen.
        Calendar d = Calendar.getInstance(Locale.CHINA);
        Date myDate = new Date();
        d.setTime(myDate);
        int year = d.get(Calendar.YEAR);
        int month = d.get(Calendar.MONTH);
        int day = d.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dlg = new DatePickerDialog(this, this, year, month, day);
        // Calendar.MONTH is zero-based, so January (0) is shown as "1月".
        addinfo_brithday_txt.setText(year + "年" + (month + 1) + "月" + day + "日");
        System.out.println(year + "年" + (month + 1) + "月" + day + "日");
        dlg.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based too; e.g. 11 is shown as "12月".
        addinfo_brithday_txt.setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
        System.out.println(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
    }

    private void layoutProvince(String[] item) {
        // The only caller passes str, so items and str are the same array.
        final String[] items = item;
        layout_province = (FrameLayout) findViewById(R.id.layout_province);
        // An empty listener makes the overlay clickable, so taps on it are consumed and don't
        // reach the rows behind it.
        layout_province.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        Button btn_cannel_province = (Button) findViewById(R.id.btn_cannel_province);
        btn_cannel_province.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel hides the overlay but leaves pos at the last scrolled value, so the
                // picker reopens there.
                layout_province.setVisibility(View.GONE);
            }
        });
        Button btn_sure_province = (Button) findViewById(R.id.btn_sure_province);
        btn_sure_province.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_province.setVisibility(View.GONE);
                // Confirm writes the label at pos. For example, scrolling to value 3 sets pos to 3
                // and fills in str[3], which submit sends as "3".
                addinfo_grade_txt.setText(str[pos]);
            }
        });
        QNumberPicker picker2_province = (QNumberPicker) findViewById(R.id.picker2_province);
        picker2_province.setFormatter(this);
        picker2_province.setOnValueChangedListener(this);
        picker2_province.setOnScrollListener(this);
        // The displayed values are set before the range. Min 0 and max items.length - 1 give one
        // index per label, 0 to 5 for six labels.
        picker2_province.setDisplayedValues(items);
        setNumberPickerDividerColor(picker2_province);
        picker2_province.setMinValue(0);
        picker2_province.setMaxValue(items.length - 1);
        // Reopening restores the last selection because pos outlives the overlay.
        picker2_province.setValue(pos);
    }

    /**
     * Recolours the picker's divider by writing a ColorDrawable of R.color.cut_line into
     * NumberPicker's private mSelectionDivider field through reflection.
     */
    private void setNumberPickerDividerColor(NumberPicker numberPicker) {
        NumberPicker picker = numberPicker;
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            // If the framework class has no field by this name, the loop ends and the picker keeps
            // its default divider.
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.cut_line));
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    // Failures are only printed, so a failed recolour never stops the picker from
                    // opening.
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }


                // Only one field can match, so the scan stops after the first one.
                break;
            }
        }
    }

    @Override
    public String format(int value) {
        // Returns null for every value. The labels the picker shows come from the array given to
        // setDisplayedValues.
        return null;
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {

    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Called on every value change, including those made by scrolling, so pos always tracks
        // the value currently centred.
        pos = newVal;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so a child screen that is backed out of still rewrites its
        // label from the current static values.
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==92){
            addinfo_nicheng_edt.setText(nickName);
        }else if(requestCode==93){
            // Province and city names are joined with no separator.
            register_txt_inwhere.setText(AddressActivityAddinfo.inprovice+AddressActivityAddinfo.incity);
        }else if(requestCode==94){
            register_txt_school.setText(SchoolActivityAddinfo.school);
        }
    }
}
