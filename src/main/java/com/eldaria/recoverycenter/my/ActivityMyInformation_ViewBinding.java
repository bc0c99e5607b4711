/*
 * Connects the layout's views to ActivityMyInformation's fields and wires its click handling,
 * which is the work ButterKnife.bind does for that class. The constructor looks up each id in the
 * source view and stores the view in the matching target field. For the five clickable ids it also
 * keeps the view and installs a listener that forwards to onViewClicked. unbind reverses this: it
 * clears the target's fields, removes the listeners and drops the stored views, so one binding can
 * be undone only once.
 */
package com.eldaria.recoverycenter.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldaria.pattonutil1_0.views.CircleImageView;
import com.eldaria.pattonutil1_0.views.MyLine;
import com.eldaria.recoverycenter.R;

/**
 * Holds the activity and the five clickable views, so that unbind can detach their listeners
 * later.
 */
public class ActivityMyInformation_ViewBinding implements Unbinder {
  private ActivityMyInformation target;

  private View ivBackView;
  private View tvSaveView;
  private View llHeadView;
  private View mlNickView;
  private View llSexView;

  /**
   * Binds against the window's decor view, so each id is searched for across the whole content of
   * the activity.
   */
  @UiThread
  public ActivityMyInformation_ViewBinding(ActivityMyInformation target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityMyInformation_ViewBinding(final ActivityMyInformation target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, naming the field and method in its message,
    // so a layout missing any of these ids fails at bind time rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores a second click that arrives before handling of the first has
    // been reset on the main thread, so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are only looked up and cast; no extra reference is kept for
    // them because there is no listener to remove.
    target.civPic = Utils.findRequiredViewAsType(source, R.id.civ_pic, "field 'civPic'", CircleImageView.class);
    target.tvModify = Utils.findRequiredViewAsType(source, R.id.tv_modify, "field 'tvModify'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_head, "field 'llHead' and method 'onViewClicked'");
    target.llHead = Utils.castView(view, R.id.ll_head, "field 'llHead'", LinearLayout.class);
    llHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ml_nick, "field 'mlNick' and method 'onViewClicked'");
    target.mlNick = Utils.castView(view, R.id.ml_nick, "field 'mlNick'", MyLine.class);
    mlNickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_sex, "field 'llSex' and method 'onViewClicked'");
    target.llSex = Utils.castView(view, R.id.ll_sex, "field 'llSex'", LinearLayout.class);
    llSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mlRank = Utils.findRequiredViewAsType(source, R.id.ml_rank, "field 'mlRank'", MyLine.class);
    target.mlType = Utils.findRequiredViewAsType(source, R.id.ml_type, "field 'mlType'", MyLine.class);
  }

  /**
   * A second call throws IllegalStateException, because the first call set target to null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ActivityMyInformation target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvSave = null;
    target.civPic = null;
    target.tvModify = null;
    target.llHead = null;
    target.mlNick = null;
    target.tvSex = null;
    target.llSex = null;
    target.mlRank = null;
    target.mlType = null;

    // The listeners are removed before the references are dropped, so these views no longer call
    // into the activity after unbind.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    llHeadView.setOnClickListener(null);
    llHeadView = null;
    mlNickView.setOnClickListener(null);
    mlNickView = null;
    llSexView.setOnClickListener(null);
    llSexView = null;
  }
}
