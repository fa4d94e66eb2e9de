/*
 * Binds each FocusedSchoolInf in the given list to a focusedschool_item row that shows the logo,
 * name, address and type, plus an unfollow control and a compare check box. Unfollowing first asks
 * for confirmation. It then posts an unfollow request through NoteVolley with this adapter as the
 * callback, removes the entry from both this list and FocusedSchoolActivity.list1, and refreshes
 * the rows. The compare check box keeps each entry's ischecked flag and its membership in
 * FocusedSchoolActivity.list1 in step. That static list and the adapter's list are therefore
 * shared state that both paths change.
 */
package com.obtevan.student.com.me.my_attention.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtevan.student.R;
import com.obtevan.student.com.homepage.college_aspiration.activity.QueryActivity;
import com.obtevan.student.com.login_and_register.LoginActivity;
import com.obtevan.student.com.me.my_attention.FocusedSchoolActivity;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.tools.MyTools;
import com.obtevan.student.com.tools.UserInformation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FocusedSchoolAdapter extends BaseAdapter implements NoteVolley.willdo{
    private Context context;
    private List<FocusedSchoolInf> list;
    private Map<Integer, FocusedSchoolInf> map;
    /**
     * Reassigned on every getView call to the holder of the row being bound.
     */
    private ViewHolder viewHolder = null;
    private int i=0;

    /**
     * Keeps a reference to the caller's list, not a copy, so the removals done in getView also
     * change the caller's list. The context must be an Activity, because getView casts it to get a
     * layout inflater.
     */
    public FocusedSchoolAdapter(Context context, List<FocusedSchoolInf> list) {
        this.context = context;
        this.list = list;
        map = new HashMap<Integer, FocusedSchoolInf>();

    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position index itself, not the FocusedSchoolInf, so callers that need the
        // entry must index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Child views are looked up only when no recycled row is passed in. The holder is stored
        // as the view's tag so a recycled row reuses those lookups.
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.focusedschool_item, null, false);
            viewHolder = new ViewHolder();
            viewHolder.iv_schoolicon_focusedschool_item = (ImageView) convertView.findViewById(R.id.iv_schoolicon_focusedschool_item);
            viewHolder.tv_schoolname_focusedschool_item = (TextView) convertView.findViewById(R.id.tv_schoolname_focusedschool_item);
            viewHolder.tv_schooladress_focusedschool_item = (TextView) convertView.findViewById(R.id.tv_schooladress_focusedschool_item);
            viewHolder.iv_cancel_focusedschool_item = (ImageView) convertView.findViewById(R.id.iv_cancel_focusedschool_item);
            viewHolder.layout_cancel_focusedschool_item = (LinearLayout)convertView.findViewById(R.id.layout_cancel_focusedschool_item);
            viewHolder.tv_cancel_focusedschool_item = (TextView)convertView.findViewById(R.id.tv_cancel_focusedschool_item);
            viewHolder.tv_schooltype_focusedschool_item = (TextView) convertView.findViewById(R.id.tv_schooltype_focusedschool_item);
            viewHolder.radiobutton_compare_focusedschool_item = (CheckBox) convertView.findViewById(R.id.radiobutton_compare_focusedschool_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The logo URL is the string from getAliYAddress() with the entry's logo path appended
        // directly, with no separator added between them.
        MyTools.setUrlImageToImageView(UserInformation.getInstance().getAliYAddress()+list.get(position).getLogo(),context,viewHolder.iv_schoolicon_focusedschool_item);
        viewHolder.tv_schoolname_focusedschool_item.setText(list.get(position).getName());
        // The address is wrapped in parentheses, so an address "X" is displayed as "(X)".
        viewHolder.tv_schooladress_focusedschool_item.setText("("+list.get(position).getAddress()+")");
        // The icon and label are set again on every bind, because a recycled row arrives with
        // whatever the previous row set.
        viewHolder.iv_cancel_focusedschool_item.setBackgroundResource(R.mipmap.guanzhu);
        viewHolder.tv_cancel_focusedschool_item.setText("取消关注");
        // A new listener is attached on each bind and captures this call's position. The confirm
        // label sits on the negative button and the cancel label on the positive one.
        viewHolder.layout_cancel_focusedschool_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setTitle("删除")
                        .setMessage("你确定不再关注这所学校了吗....")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Request fields for the unfollow call; colgCode identifies the
                                // school taken from the entry at the captured position.
                                final HashMap hashMap = new HashMap();
                                hashMap.put("deviceType","2");
                                hashMap.put("deviceId", UserInformation.getInstance().getDeviceId());
                                hashMap.put("userId", LoginActivity.login_userid);
                                hashMap.put("colgCode",list.get(position).getSchoolcode());
                                hashMap.put("focusType","0");

                                // Request code 0 is passed, and the reply is delivered to
                                // doRespnse on this adapter.
                                NoteVolley.postnum(QueryActivity.url_equal_focuse, FocusedSchoolAdapter.this,context,hashMap,0);
                                System.out.println("这里的删除学校的集合是"+hashMap);
                                // list.remove(position) returns the removed entry, which is then
                                // removed from FocusedSchoolActivity.list1, so a school picked for
                                // comparison also leaves that list. This runs right after the
                                // request is queued, without waiting for the server's reply.
                                FocusedSchoolActivity.list1.remove(list.remove(position));
                                // Rebinding shifts the later rows up, and each gets a listener
                                // that captures its new position.
                                notifyDataSetChanged();
                            }
                        })
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });
        viewHolder.tv_schooltype_focusedschool_item.setText(list.get(position).getType());
        // The listener is detached before setChecked, because a recycled row still carries the
        // previous row's listener. setChecked would fire that listener and add or remove the wrong
        // entry in list1.
        viewHolder.radiobutton_compare_focusedschool_item.setOnCheckedChangeListener(null);
        viewHolder.radiobutton_compare_focusedschool_item.setChecked(list.get(position).ischecked());

        // The look is set from ischecked in the same way the listener sets it on a tap, so a
        // recycled row does not keep another entry's compare state.
        if (list.get(position).ischecked()){
            viewHolder.radiobutton_compare_focusedschool_item.setBackgroundResource(R.mipmap.duibi_new);
            viewHolder.radiobutton_compare_focusedschool_item.setText("");
        }else{
            viewHolder.radiobutton_compare_focusedschool_item.setBackgroundResource(R.mipmap.guanzhuxuexiao);
            viewHolder.radiobutton_compare_focusedschool_item.setText("+对比");
        }
        // On a tap, the listener updates the button's look, the entry's membership in list1 and
        // its ischecked flag together. Checking adds the entry to list1 and unchecking removes it.
        viewHolder.radiobutton_compare_focusedschool_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                /*
                * 加入或移出对比学校*/
                if (isChecked) {
                    buttonView.setBackgroundResource(R.mipmap.duibi_new);
                    buttonView.setText("");
                    FocusedSchoolActivity.list1.add(list.get(position)) ;
                    list.get(position).setIschecked(true);
                } else {
                    buttonView.setBackgroundResource(R.mipmap.guanzhuxuexiao);
                    buttonView.setText("+对比");
                    FocusedSchoolActivity.list1.remove(list.get(position)) ;
                    list.get(position).setIschecked(false);
                }

            }
        });

        return convertView;
    }

    /**
     * Returns the adapter's own map instance.
     */
    public Map<Integer, FocusedSchoolInf> getMap() {
        return map;
    }

    /**
     * Caches one row's child views so getView does not repeat findViewById on recycled rows.
     */
    class ViewHolder {
        ImageView iv_schoolicon_focusedschool_item;//学校的图标
        TextView tv_schoolname_focusedschool_item;//学校的名字
        TextView tv_schooladress_focusedschool_item;//学校的地址
        TextView tv_schooltype_focusedschool_item;//学校的类型：985，职业学校
        TextView tv_cancel_focusedschool_item;//取消关注的文字显示的地方
        LinearLayout layout_cancel_focusedschool_item;//取消关注的一个整体布局
        ImageView iv_cancel_focusedschool_item;//取消关注的图标
        CheckBox radiobutton_compare_focusedschool_item;//对比学校
    }

    /**
     * Ignores both the response text and the code, and shows the same unfollow toast for any reply
     * passed to it.
     */
    @Override
    public void doRespnse(String response, int code) {
        Toast.makeText(context,"你已经取消对该学校的关注",Toast.LENGTH_LONG).show();
    }
}
