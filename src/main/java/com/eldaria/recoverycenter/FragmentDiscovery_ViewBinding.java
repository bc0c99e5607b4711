/*
 * Connects FragmentDiscovery's annotated fields to the views in its layout and routes clicks on
 * ll_topic, fl_topic_1 and ll_up to onViewClicked. The constructor looks up every id in the source
 * view and fails if one is absent or of the wrong type. unbind reverses this by nulling the fields
 * and detaching the three click listeners. The fragment binds on each onCreateView and unbinds in
 * onDestroyView, and a second unbind without a new bind throws.
 */
package com.eldaria.recoverycenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.eldaria.pattonutil1_0.views.NoScrollListView;

public class FragmentDiscovery_ViewBinding implements Unbinder {
  private FragmentDiscovery target;

  /**
   * The three clickable views are kept so unbind can remove their listeners after the fragment's
   * fields are nulled.
   */
  private View llTopicView;

  private View flTopic1View;

  private View llUpView;

  @UiThread
  public FragmentDiscovery_ViewBinding(final FragmentDiscovery target, View source) {
    this.target = target;

    View view;
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    // findRequiredView followed by castView lets one lookup serve both the field and the click
    // listener; the string names both in any failure message.
    view = Utils.findRequiredView(source, R.id.ll_topic, "field 'llTopic' and method 'onViewClicked'");
    target.llTopic = Utils.castView(view, R.id.ll_topic, "field 'llTopic'", LinearLayout.class);
    llTopicView = view;
    // The debouncing listener ignores a click that follows another before the main thread runs its
    // posted re-enable, so a fast double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivTopic1 = Utils.findRequiredViewAsType(source, R.id.iv_topic_1, "field 'ivTopic1'", RoundedImageView.class);
    target.tvTopic1 = Utils.findRequiredViewAsType(source, R.id.tv_topic_1, "field 'tvTopic1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_topic_1, "field 'flTopic1' and method 'onViewClicked'");
    target.flTopic1 = Utils.castView(view, R.id.fl_topic_1, "field 'flTopic1'", FrameLayout.class);
    flTopic1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivTopic2 = Utils.findRequiredViewAsType(source, R.id.iv_topic_2, "field 'ivTopic2'", RoundedImageView.class);
    target.tvTopic2 = Utils.findRequiredViewAsType(source, R.id.tv_topic_2, "field 'tvTopic2'", TextView.class);
    // Tiles 2 to 4 get fields only; their clicks come from the listeners that setInfo attaches.
    target.flTopic2 = Utils.findRequiredViewAsType(source, R.id.fl_topic_2, "field 'flTopic2'", FrameLayout.class);
    target.ivTopic3 = Utils.findRequiredViewAsType(source, R.id.iv_topic_3, "field 'ivTopic3'", RoundedImageView.class);
    target.tvTopic3 = Utils.findRequiredViewAsType(source, R.id.tv_topic_3, "field 'tvTopic3'", TextView.class);
    target.flTopic3 = Utils.findRequiredViewAsType(source, R.id.fl_topic_3, "field 'flTopic3'", FrameLayout.class);
    target.ivTopic4 = Utils.findRequiredViewAsType(source, R.id.iv_topic_4, "field 'ivTopic4'", RoundedImageView.class);
    target.tvTopic4 = Utils.findRequiredViewAsType(source, R.id.tv_topic_4, "field 'tvTopic4'", TextView.class);
    target.flTopic4 = Utils.findRequiredViewAsType(source, R.id.fl_topic_4, "field 'flTopic4'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_up, "field 'llUp' and method 'onViewClicked'");
    target.llUp = Utils.castView(view, R.id.ll_up, "field 'llUp'", LinearLayout.class);
    llUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", NoScrollListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentDiscovery target = this.target;
    // Nulling target first makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.llTopic = null;
    target.ivTopic1 = null;
    target.tvTopic1 = null;
    target.flTopic1 = null;
    target.ivTopic2 = null;
    target.tvTopic2 = null;
    target.flTopic2 = null;
    target.ivTopic3 = null;
    target.tvTopic3 = null;
    target.flTopic3 = null;
    target.ivTopic4 = null;
    target.tvTopic4 = null;
    target.flTopic4 = null;
    target.llUp = null;
    target.swipeTarget = null;

    // Clearing fl_topic_1's listener also removes one that setInfo installed, because
    // setOnClickListener replaces whatever listener the view holds.
    llTopicView.setOnClickListener(null);
    llTopicView = null;
    flTopic1View.setOnClickListener(null);
    flTopic1View = null;
    llUpView.setOnClickListener(null);
    llUpView = null;
  }
}
