/*
 * Binds each news message item into a mine_message_item row, writing its title and date into the
 * message_title and message_time text views.
 */
package com.data.xxttaz.ui.mine_message

import com.data.xxttaz.R
import com.data.xxttaz.data.response.GetNewsMsgResponseBean
import com.data.xxttaz.view.CommonBaseAdapter
import com.data.xxttaz.view.CommonViewHolder

class MineMessageAdapter: CommonBaseAdapter<GetNewsMsgResponseBean.ListBean>(R.layout.mine_message_item){
    override fun convert(holder: CommonViewHolder, item: GetNewsMsgResponseBean.ListBean) {
        holder.setText(R.id.message_title,item.title)
            .setText(R.id.message_time,item.date)
    }
}
