/*
 * Supplies a 12-cell numeric keypad whose ten digits are placed in a fresh random order on
 * construction. Cells 0 to 8 and 10 show digits, cell 9 is the "C" key and cell 11 is the delete
 * key. A tap is sent to the Handler as a Message whose what marks digit, clear or delete and whose
 * obj is the cell index.
 */
package com.galdara.inputpasswdlib.shrink;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.galdara.inputpasswdlib.R;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class GridKeyboardAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * One map per cell with the key "num"; cells 9 and 11 hold an empty string.
     */
    public ArrayList<Map<String, String>> items;//键盘数据项
    private LayoutInflater layoutInflater; //布局管理
    private Context context;//上下文
    private Handler handler;//消息句柄
    private GridView gridView;//GridView控件

    //构造函数
    public GridKeyboardAdapter(Context context, Handler handler, GridView gridView) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.handler = handler;
        this.gridView = gridView;
        //初始化并随机生成键盘数据
        shuffleKeys();
    }

    //获得键盘总数
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * 键盘点击事件
     *
     * @param location ：键盘的索引
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
        Message message = new Message();
        // Index 11 gives what 2, index 9 gives 3, and any other index gives 1; the index itself,
        // not the digit shown, is boxed into obj.
        message.what = location == 11 ? 2 : location == 9 ? 3 : 1;
        message.obj = location;
        handler.sendMessage(message);
    }

    //获得每项的视图
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The delete cell uses its own layout and is skipped below, so it gets no text or
            // background.
            if (position == 11) {//删除按钮
                convertView = layoutInflater.inflate(R.layout.item_key_board_pkb_delete, parent, false);
            } else {//数字按钮
                convertView = layoutInflater.inflate(R.layout.item_key_board_passwdlib, parent, false);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (position != 11) {//数字按钮、C按钮
            // Looked up again on each bind rather than cached when the holder is created.
            viewHolder.valueView = convertView.findViewById(R.id.tv_value);

            if (position == 9) {//C按钮
                viewHolder.valueView.setText("C");
            } else {//数字按钮
                viewHolder.valueView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.item_key_board_selector_passwdlib));
                viewHolder.valueView.setText(items.get(position).get("num"));
            }
        }
        //根据GridView高度给每个item设定高度
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, gridView.getHeight() / 4);
        // Each row takes a quarter of the grid's height, giving four rows: an 800-pixel grid gives
        // 200-pixel rows.
        convertView.setLayoutParams(param);
        return convertView;
    }

    /**
     * 随机生成键盘数据
     */
    public void shuffleKeys() {
        int[] shuffle = new int[10];
        for (int i = 0; i < 10; i++) {
            shuffle[i] = i;
        }
        Random random = new SecureRandom();
        // Each of the ten slots is swapped with a slot drawn from SecureRandom over all ten
        // positions.
        for (int i = 0; i < 10; i++) {
            int j = random.nextInt(10);
            int tmp = shuffle[i];
            shuffle[i] = shuffle[j];
            shuffle[j] = tmp;
        }
        //初始化数据
        items = new ArrayList<Map<String, String>>();
        for (int i = 0; i < 12; i++) {
            Map<String, String> map = new HashMap<String, String>();
            if (i < 9) {
                map.put("num", String.valueOf(shuffle[i]));
            } else if (i == 9) {
                map.put("num", "");
            } else if (i == 10) {
                // The tenth shuffled digit goes to cell 10, between the C and delete keys.
                map.put("num", String.valueOf(shuffle[9]));
            } else if (i == 11) {
                map.put("num", "");
            }
            items.add(map);
        }
    }

    //键盘布局
    static final class ViewHolder {
        TextView valueView; //键盘值
    }
}
