/*
 * Connects FragmentMy to the views of its inflated layout and routes their clicks to its
 * onViewClicked. The constructor finds each required view by id, casts it to the field's type and
 * stores it in the fragment. Seven of the nine views also get a debouncing click listener and are
 * kept here for unbind. unbind clears the fragment's fields, which FragmentMy's null check on
 * mlUpdate relies on, then detaches the listeners; a second call throws.
 */
package com.eldaria.recoverycenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldaria.pattonutil1_0.views.CircleImageView;
import com.eldaria.pattonutil1_0.views.MyLine;

public class FragmentMy_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is what guards against unbinding twice.
   */
  private FragmentMy target;

  private View tvQuitView;
  private View llNameView;
  private View mlCommentView;
  private View mlClassView;
  private View mlPasswordView;
  private View mlUpdateView;
  private View mlAdviceView;

  @UiThread
  public FragmentMy_ViewBinding(final FragmentMy target, View source) {
    this.target = target;

    View view;
    // A missing tv_quit makes construction fail with the given field description instead of
    // leaving the field null.
    view = Utils.findRequiredView(source, R.id.tv_quit, "field 'tvQuit' and method 'onViewClicked'");
    target.tvQuit = Utils.castView(view, R.id.tv_quit, "field 'tvQuit'", TextView.class);
    tvQuitView = view;
    // Each listener holds the fragment through the captured target. All seven forward to the same
    // onViewClicked, whose switch tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivHead and tvName are bound without listeners; getPersonalInfo writes the photo and the name
    // into them.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_name, "field 'llName' and method 'onViewClicked'");
    target.llName = Utils.castView(view, R.id.ll_name, "field 'llName'", LinearLayout.class);
    llNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ml_comment, "field 'mlComment' and method 'onViewClicked'");
    target.mlComment = Utils.castView(view, R.id.ml_comment, "field 'mlComment'", MyLine.class);
    mlCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ml_class, "field 'mlClass' and method 'onViewClicked'");
    target.mlClass = Utils.castView(view, R.id.ml_class, "field 'mlClass'", MyLine.class);
    mlClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ml_password, "field 'mlPassword' and method 'onViewClicked'");
    target.mlPassword = Utils.castView(view, R.id.ml_password, "field 'mlPassword'", MyLine.class);
    mlPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ml_update, "field 'mlUpdate' and method 'onViewClicked'");
    // mlUpdate is both a clickable row and the row whose text the version check sets.
    target.mlUpdate = Utils.castView(view, R.id.ml_update, "field 'mlUpdate'", MyLine.class);
    mlUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ml_advice, "field 'mlAdvice' and method 'onViewClicked'");
    target.mlAdvice = Utils.castView(view, R.id.ml_advice, "field 'mlAdvice'", MyLine.class);
    mlAdviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMy target = this.target;
    // Nulling target before anything else means a repeated call on the same binding throws here,
    // with nothing cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuit = null;
    target.ivHead = null;
    target.tvName = null;
    target.llName = null;
    target.mlComment = null;
    target.mlClass = null;
    target.mlPassword = null;
    // Once this runs, a late version reply finds mlUpdate null and returns without touching the
    // row.
    target.mlUpdate = null;
    target.mlAdvice = null;

    // Removing the listeners stops the old views from holding the fragment after its view has been
    // destroyed.
    tvQuitView.setOnClickListener(null);
    tvQuitView = null;
    llNameView.setOnClickListener(null);
    llNameView = null;
    mlCommentView.setOnClickListener(null);
    mlCommentView = null;
    mlClassView.setOnClickListener(null);
    mlClassView = null;
    mlPasswordView.setOnClickListener(null);
    mlPasswordView = null;
    mlUpdateView.setOnClickListener(null);
    mlUpdateView = null;
    mlAdviceView.setOnClickListener(null);
    mlAdviceView = null;
  }
}
