/*
 * Connects ActivityTestResult's fields to the views in its layout. Clicks on five views (the back
 * icon, tv_back_excel, tv_restart, ll_hospital and ll_knowledge) all go to the single
 * onViewClicked method, which has to tell them apart by view id. The other ten fields are bound
 * for display only and get no listener. The one-argument constructor searches the window's decor
 * view, so it must run after setContentView, and a missing or mistyped view throws with the field
 * name in the message. unbind clears all fifteen fields and the five listeners, and throws if it
 * is called again.
 */
package com.eldaria.recoverycenter.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldaria.pattonutil1_0.views.NoScrollListView;
import com.eldaria.recoverycenter.R;

public class ActivityTestResult_ViewBinding implements Unbinder {
  private ActivityTestResult target;

  /**
   * These five View references exist so that unbind can detach the click listeners even after the
   * matching target fields have been nulled.
   */
  private View ivBackView;

  private View tvBackExcelView;

  private View tvRestartView;

  private View llHospitalView;

  private View llKnowledgeView;

  @UiThread
  public ActivityTestResult_ViewBinding(ActivityTestResult target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityTestResult_ViewBinding(final ActivityTestResult target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Each listener is debounced. After one click on any debounced view, further clicks are
    // dropped until the main thread runs the re-enable posted by that click, so a double tap opens
    // at most one follow-up action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here, views are bound by type with no listener. The activity is expected to fill them
    // itself.
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back_excel, "field 'tvBackExcel' and method 'onViewClicked'");
    target.tvBackExcel = Utils.castView(view, R.id.tv_back_excel, "field 'tvBackExcel'", TextView.class);
    tvBackExcelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_restart, "field 'tvRestart' and method 'onViewClicked'");
    target.tvRestart = Utils.castView(view, R.id.tv_restart, "field 'tvRestart'", TextView.class);
    tvRestartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hospital, "field 'llHospital' and method 'onViewClicked'");
    target.llHospital = Utils.castView(view, R.id.ll_hospital, "field 'llHospital'", LinearLayout.class);
    llHospitalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_knowledge, "field 'llKnowledge' and method 'onViewClicked'");
    target.llKnowledge = Utils.castView(view, R.id.ll_knowledge, "field 'llKnowledge'", LinearLayout.class);
    llKnowledgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
    target.llText = Utils.findRequiredViewAsType(source, R.id.ll_text, "field 'llText'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.llScore = Utils.findRequiredViewAsType(source, R.id.ll_score, "field 'llScore'", LinearLayout.class);
    target.tvExplainTitle = Utils.findRequiredViewAsType(source, R.id.tv_explain_title, "field 'tvExplainTitle'", TextView.class);
    // NoScrollListView comes from the shared utility library and is bound by its own type, so a
    // plain ListView in the layout would fail the type check.
    target.lvVideo = Utils.findRequiredViewAsType(source, R.id.lv_video, "field 'lvVideo'", NoScrollListView.class);
    target.llVideo = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'llVideo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityTestResult target = this.target;
    // Checking target first makes a second unbind fail loudly instead of writing nulls into an
    // activity that is no longer tracked.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvScore = null;
    target.tvResult = null;
    target.tvExplain = null;
    target.tvBackExcel = null;
    target.tvRestart = null;
    target.llHospital = null;
    target.llKnowledge = null;
    target.llBg = null;
    target.llText = null;
    target.webView = null;
    target.llScore = null;
    target.tvExplainTitle = null;
    target.lvVideo = null;
    target.llVideo = null;

    // The saved View references still point at the clickable views, so their listeners can be
    // removed here after the target's fields are gone.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvBackExcelView.setOnClickListener(null);
    tvBackExcelView = null;
    tvRestartView.setOnClickListener(null);
    tvRestartView = null;
    llHospitalView.setOnClickListener(null);
    llHospitalView = null;
    llKnowledgeView.setOnClickListener(null);
    llKnowledgeView = null;
  }
}
