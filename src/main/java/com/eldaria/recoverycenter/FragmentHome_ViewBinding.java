/*
 * Connects FragmentHome to the views of an inflated layout and routes their clicks. The
 * constructor looks up each required view by resource id in source, casts it to the widget type of
 * the matching field and stores it in that field of the fragment. Nine of these views also get a
 * debouncing click listener that forwards to the fragment's onViewClicked, and those nine are kept
 * here as well. unbind must run after the constructor: it clears the fragment's fields, then
 * detaches the listeners, and a second call throws.
 */
package com.eldaria.recoverycenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

public class FragmentHome_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as the sign that the bindings
   * were already cleared.
   */
  private FragmentHome target;

  /**
   * Each click-bound view is kept separately so that unbind can still detach its listener after
   * the fragment's own field has been set to null.
   */
  private View llSearchView;
  private View llFollowView;
  private View llAssessView;
  private View llClassView;
  private View llInteractView;
  private View flHelpView;
  private View flWalkView;
  private View flLifeView;
  private View flHeartView;

  @UiThread
  public FragmentHome_ViewBinding(final FragmentHome target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error ButterKnife raises when the id is absent from
    // source, so a missing ll_search makes construction fail instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onViewClicked'");
    // castView checks the found view against LinearLayout and reports a mismatch with the field
    // name, so the layout and the field types must agree.
    target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    llSearchView = view;
    // The anonymous listener captures the final target parameter, which is why unbind must remove
    // it: otherwise the view keeps the fragment reachable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine listeners call the same onViewClicked, so that method has to tell the sources
        // apart by the view it is passed, for example by its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_follow, "field 'llFollow' and method 'onViewClicked'");
    target.llFollow = Utils.castView(view, R.id.ll_follow, "field 'llFollow'", LinearLayout.class);
    llFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_assess, "field 'llAssess' and method 'onViewClicked'");
    target.llAssess = Utils.castView(view, R.id.ll_assess, "field 'llAssess'", LinearLayout.class);
    llAssessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_class, "field 'llClass' and method 'onViewClicked'");
    target.llClass = Utils.castView(view, R.id.ll_class, "field 'llClass'", LinearLayout.class);
    llClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_interact, "field 'llInteract' and method 'onViewClicked'");
    target.llInteract = Utils.castView(view, R.id.ll_interact, "field 'llInteract'", LinearLayout.class);
    llInteractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // hsLl and ivPic are only bound as fields and get no click handling here.
    target.hsLl = Utils.findRequiredViewAsType(source, R.id.hs_ll, "field 'hsLl'", LinearLayout.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_help, "field 'flHelp' and method 'onViewClicked'");
    target.flHelp = Utils.castView(view, R.id.fl_help, "field 'flHelp'", FrameLayout.class);
    flHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_walk, "field 'flWalk' and method 'onViewClicked'");
    target.flWalk = Utils.castView(view, R.id.fl_walk, "field 'flWalk'", FrameLayout.class);
    flWalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_life, "field 'flLife' and method 'onViewClicked'");
    target.flLife = Utils.castView(view, R.id.fl_life, "field 'flLife'", FrameLayout.class);
    flLifeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_heart, "field 'flHeart' and method 'onViewClicked'");
    target.flHeart = Utils.castView(view, R.id.fl_heart, "field 'flHeart'", FrameLayout.class);
    flHeartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The image and text views of the four tiles are each looked up and cast in one call, with no
    // listener attached.
    target.ivHelp = Utils.findRequiredViewAsType(source, R.id.iv_help, "field 'ivHelp'", RoundedImageView.class);
    target.ivWalk = Utils.findRequiredViewAsType(source, R.id.iv_walk, "field 'ivWalk'", RoundedImageView.class);
    target.ivLife = Utils.findRequiredViewAsType(source, R.id.iv_life, "field 'ivLife'", RoundedImageView.class);
    target.ivHeart = Utils.findRequiredViewAsType(source, R.id.iv_heart, "field 'ivHeart'", RoundedImageView.class);
    target.tvHelp = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tvHelp'", TextView.class);
    target.tvWalk = Utils.findRequiredViewAsType(source, R.id.tv_walk, "field 'tvWalk'", TextView.class);
    target.tvLife = Utils.findRequiredViewAsType(source, R.id.tv_life, "field 'tvLife'", TextView.class);
    target.tvHeart = Utils.findRequiredViewAsType(source, R.id.tv_heart, "field 'tvHeart'", TextView.class);
    target.sv1 = Utils.findRequiredViewAsType(source, R.id.sv1, "field 'sv1'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentHome target = this.target;
    // Checking and nulling target first makes a repeated unbind fail at once, before it touches
    // the fragment's fields or any listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to the old view hierarchy, so
    // fragment code that reads these fields after unbind sees null.
    target.llSearch = null;
    target.llFollow = null;
    target.llAssess = null;
    target.llClass = null;
    target.llInteract = null;
    target.hsLl = null;
    target.ivPic = null;
    target.flHelp = null;
    target.flWalk = null;
    target.flLife = null;
    target.flHeart = null;
    target.ivHelp = null;
    target.ivWalk = null;
    target.ivLife = null;
    target.ivHeart = null;
    target.tvHelp = null;
    target.tvWalk = null;
    target.tvLife = null;
    target.tvHeart = null;
    target.sv1 = null;

    // Clearing each listener breaks the link from the view to the fragment that the anonymous
    // listener holds, and the saved view is released right after.
    llSearchView.setOnClickListener(null);
    llSearchView = null;
    llFollowView.setOnClickListener(null);
    llFollowView = null;
    llAssessView.setOnClickListener(null);
    llAssessView = null;
    llClassView.setOnClickListener(null);
    llClassView = null;
    llInteractView.setOnClickListener(null);
    llInteractView = null;
    flHelpView.setOnClickListener(null);
    flHelpView = null;
    flWalkView.setOnClickListener(null);
    flWalkView = null;
    flLifeView.setOnClickListener(null);
    flLifeView = null;
    flHeartView.setOnClickListener(null);
    flHeartView = null;
  }
}
