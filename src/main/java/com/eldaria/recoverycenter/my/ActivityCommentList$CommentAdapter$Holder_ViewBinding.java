/*
 * Fills the view fields of the comment list's row holder from a row view and clears them again on
 * unbind. The constructor looks up each of the thirteen ids under source and assigns the view to
 * target, failing with an exception if an id is missing or the view has another type. unbind nulls
 * the same fields and may run only once.
 */
package com.eldaria.recoverycenter.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.eldaria.recoverycenter.R;

public class ActivityCommentList$CommentAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null here marks the bindings as already cleared.
   */
  private ActivityCommentList.CommentAdapter.Holder target;

  @UiThread
  public ActivityCommentList$CommentAdapter$Holder_ViewBinding(
      ActivityCommentList.CommentAdapter.Holder target, View source) {
    this.target = target;

    // The quoted text only names the field in the exception message when the lookup fails, so a
    // row layout without iv_head stops the row from being built.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCommentTime = Utils.findRequiredViewAsType(source, R.id.tv_comment_time, "field 'tvCommentTime'", TextView.class);
    target.tvCommentTopic = Utils.findRequiredViewAsType(source, R.id.tv_comment_topic, "field 'tvCommentTopic'", TextView.class);
    target.tvCommentContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'tvCommentContent'", TextView.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
    target.tvApplyName = Utils.findRequiredViewAsType(source, R.id.tv_apply_name, "field 'tvApplyName'", TextView.class);
    target.tvApplyContent = Utils.findRequiredViewAsType(source, R.id.tv_apply_content, "field 'tvApplyContent'", TextView.class);
    target.llApply = Utils.findRequiredViewAsType(source, R.id.ll_apply, "field 'llApply'", LinearLayout.class);
    target.tvApplyTime = Utils.findRequiredViewAsType(source, R.id.tv_apply_time, "field 'tvApplyTime'", TextView.class);
    target.tvArticle = Utils.findRequiredViewAsType(source, R.id.tv_article, "field 'tvArticle'", TextView.class);
    target.llArticle = Utils.findRequiredViewAsType(source, R.id.ll_article, "field 'llArticle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCommentList.CommentAdapter.Holder target = this.target;
    // A second unbind call ends here, because the first call nulled this.target before clearing
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references leaves the holder with no hold on the row's views.
    target.ivHead = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvCommentTime = null;
    target.tvCommentTopic = null;
    target.tvCommentContent = null;
    target.llComment = null;
    target.tvApplyName = null;
    target.tvApplyContent = null;
    target.llApply = null;
    target.tvApplyTime = null;
    target.tvArticle = null;
    target.llArticle = null;
  }
}
