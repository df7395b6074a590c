/*
 * Fills a ListView with strings from the test_basic_info array and uses two row layouts. Every
 * fourth position (0, 4, 8, ...) gets a divider row tinted color_f5f5f5, and every other position
 * gets a text row that shows the string at that index. Each holder stores itself as its view's
 * tag, so recycled rows are reused without new lookups.
 */
package com.aldemex.zxj.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.util.LogUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;

import java.util.Arrays;
import java.util.List;

public class TestActivity extends AppCompatActivity{

	private List<String> mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		String[] stringArray = ViewUtil.getStringArray(this, R.array.test_basic_info);
		// Arrays.asList gives a fixed-size list backed by the array, and the adapter only reads
		// from it.
		mData = Arrays.asList(stringArray);
		ListView view = (ListView) findViewById(R.id.list_view);
		view.setAdapter(new MyAdapter());
	}

	class LeftViewHolder{

		View left;
		LeftViewHolder(View view) {
			left = view.findViewById(R.id.divide_view);
			// Storing the holder as the tag lets getView fetch it again from a recycled
			// convertView.
			view.setTag(this);
		}
	}

	class RightViewHolder{
		TextView right;

		RightViewHolder(View view) {
			right = (TextView) view.findViewById(R.id.item_right);
			view.setTag(this);
		}
	}

	private class MyAdapter extends BaseAdapter{

		@Override
		public int getItemViewType(int position) {
			// For example, position 8 gives 0 (divider row) and position 9 gives 1 (text row); the
			// value must stay below getViewTypeCount.
			return  position%4==0?0:1;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LogUtils.e("PBL","position="+position);
			LeftViewHolder leftVH;
			RightViewHolder rightVH;
			// The ListView only passes a convertView inflated for the same view type, so the tag
			// cast in each branch finds the matching holder.
			switch (getItemViewType(position)){
				case 0:
					if (convertView==null){
						convertView = View.inflate(TestActivity.this, R.layout.item_test_left, null);
						leftVH = new LeftViewHolder(convertView);
					}
					leftVH  = (LeftViewHolder) convertView.getTag();
					// Divider rows ignore their data item; they only set a background color.
					leftVH.left.setBackgroundColor(ViewUtil.getResourceColor(TestActivity.this,R.color.color_f5f5f5));
					break;
				case 1:
					if (convertView==null){
						convertView = View.inflate(TestActivity.this, R.layout.item_test_right, null);
						rightVH = new RightViewHolder(convertView);
					}
					rightVH = (RightViewHolder) convertView.getTag();
					rightVH.right.setText(mData.get(position));
					break;
			}
			
			return convertView;
		}
	}
}
