/*
 * Binds each row of the relay-detail list from the static JieLiAmountListActivity.jieLiAmountList,
 * reusing inflated rows through a JieLiAmountHolder stored in the row tag. Each row shows the
 * date, amount and user name plus a fixed 撤资 label. Clicking that label starts RevokeBidActivity
 * for the entry through the activity passed to the constructor.
 */
package com.melrolio.bidHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrolio.activity.R;
import com.melrolio.activity.bid.JieLiAmountListActivity;
import com.melrolio.activity.bid.RevokeBidActivity;
import com.melrolio.activity.parent.MyListView;
import com.melrolio.api.vo.JieLiAmountInfo;

/**
 * 接力详情信息列表适配器
 * 
 * 
 *
 */
public class JieLiAmountListViewAdapater extends BaseAdapter{

	/**
	 * Used only to start RevokeBidActivity for a result.
	 */
	private Activity jact;

	public JieLiAmountListViewAdapater(MyListView listView,Activity at) {
		super();
		jact = at;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		// Sized by the shared static list, so changes there show only after notifyDataSetChanged.
		return JieLiAmountListActivity.jieLiAmountList.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int position) {
		return JieLiAmountListActivity.jieLiAmountList.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int position) {
		// Ids are positions, so they shift when entries are added or removed.
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		JieLiAmountHolder jlh = null;
		if(convertView == null){
			convertView = JieLiAmountListActivity.mInflater.inflate(R.layout.jieliamountitem, null);
			jlh = new JieLiAmountHolder();
			
			jlh.amountDate = (TextView)convertView.findViewById(R.id.jlamount_date);
			jlh.amountCZ   = (TextView)convertView.findViewById(R.id.jlamount_cz);
			jlh.amountMoney= (TextView)convertView.findViewById(R.id.jlamount_money);
			jlh.amountName = (TextView)convertView.findViewById(R.id.jlamount_name);

			convertView.setTag(jlh);
		}
		else{
			jlh = (JieLiAmountHolder)convertView.getTag();
		}
		
		//为view对象组件元素赋值
		JieLiAmountInfo jlAmountInfo = JieLiAmountListActivity.jieLiAmountList.get(position);
		// The 撤资 listener is replaced on each bind of a non-null entry, so a recycled row's
		// listener follows its current position.
		if(jlAmountInfo != null){
			jlh.amountDate.setText(jlAmountInfo.getJlDate());
			jlh.amountCZ.setText("撤资");
			jlh.amountMoney.setText(jlAmountInfo.getJlMoney());
			jlh.amountName.setText(jlAmountInfo.getUserName());
			
			jlh.amountCZ.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// Entry fields are read from the list at click time by the captured position;
					// reciveId comes from getJlId and username from the activity's static
					// userName.
					bundle.putString("borrowId", JieLiAmountListActivity.jieLiAmountList.get(position).getBorrowId());
					bundle.putString("reciveId",JieLiAmountListActivity.jieLiAmountList.get(position).getJlId());
					bundle.putString("username",JieLiAmountListActivity.userName);
					
					Intent intent = new Intent(jact,RevokeBidActivity.class);
					intent.putExtra("bun1", bundle);
					// Request code 100 is the code the launching activity gets back in its result
					// callback.
					jact.startActivityForResult(intent, 100);
				}
			});
		}
		
		return convertView;
	}

}
