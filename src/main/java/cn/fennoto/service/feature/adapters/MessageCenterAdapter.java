/*
 * Binds `MessageBean` entries to swipeable `item_message_center` rows with a title, time and
 * content. Taps on the body and on the delete view are forwarded through `OnClickListner`. An
 * unread badge shows only for unread messages; dragging it away through `TipsView` hides it and
 * reports the message as read. `setOnClickListner` has to be called before rows are tapped, since
 * the handlers call the listener without a check.
 */
package cn.fennoto.service.feature.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import cn.fennoto.service.R;
import cn.fennoto.service.model.entities.response.MessageBean;
import cn.fennoto.service.utils.DxDateFormat;
import cn.fennoto.service.utils.recyclerViewLibs.adapter.BaseViewHolder;
import cn.fennoto.service.utils.recyclerViewLibs.adapter.CommonAdapter;

import code.qiao.com.slide.SlideLayout;
import code.qiao.com.tipsview.TipsView;

import java.util.List;

public class MessageCenterAdapter extends CommonAdapter<MessageBean> {

    /**
     * Passed to `TipsView.create` so the badge drag can be attached within this activity.
     */
    private Activity activity;

    private OnClickListner onClickListner;

    public void setOnClickListner(OnClickListner onClickListner) {
        this.onClickListner = onClickListner;
    }

    public interface OnClickListner {
        //点击跳转
        void onItemClick(MessageBean messageBean, int position);

        //点击阅读
        void readMessage(MessageBean messageBean, int position);

        //删除
        void delMessage(MessageBean messageBean, int position);
    }

    public MessageCenterAdapter(@NonNull List<MessageBean> dataList, Activity activity) {
        super(dataList, R.layout.item_message_center);
        this.activity = activity;
    }

    @Override
    public void convert(BaseViewHolder holder, MessageBean messageBean, final int position) {

        // The cast requires the root view of `item_message_center` to be a `SlideLayout`.
        SlideLayout sldeView = (SlideLayout) holder.getConvertView();

        // Resets the slide position on every bind, so a recycled row does not keep the position of
        // the message it showed before.
        sldeView.setCurrentItem(0, 0);

        holder.setText(R.id.system_title, messageBean.getTitle())
                .setText(R.id.system_create_time, DxDateFormat.Format(messageBean.getCreateTime()))
                .setText(R.id.system_content, messageBean.getContent())
                .setOnClickListener(R.id.viewll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickListner.onItemClick(messageBean, position);
                    }
                })
                .setOnClickListener(R.id.delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickListner.delMessage(messageBean, position);
                    }
                });

        // Visibility is set both ways because rows are recycled between read and unread messages.
        if (messageBean.isHasRead()) {
            holder.setVisible(R.id.system_notify_text, false);
        } else {
            holder.setVisible(R.id.system_notify_text, true);
        }

        // A completed drag hides the badge and calls `readMessage`, while a cancelled drag shows
        // it again. The message and position are the ones captured at bind time.
        TipsView.create(activity).attach(holder.getView(R.id.system_notify_text), new TipsView.DragListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {
                holder.setVisible(R.id.system_notify_text, false);
                onClickListner.readMessage(messageBean, position);
            }

            @Override
            public void onCancel() {
                holder.setVisible(R.id.system_notify_text, true);
            }
        });
    }


}
