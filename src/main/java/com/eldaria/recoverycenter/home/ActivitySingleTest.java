/*
 * Runs a single-choice assessment. init reads et_id from the intent and ac_id from the stored user
 * info, sets the header, and getTitleList fetches the question list from the exam API. On success
 * it fills mList with the questions and answerList with one answer map per question, then setInfo
 * draws question curIndex as a group of radio buttons. Each tap on the confirm button goes through
 * onViewClicked, which records the checked option into answerList and then either advances
 * curIndex and redraws or, on the last question, calls uploadGrade. uploadGrade posts every answer
 * as JSON, opens ActivityTestResult with extras that depend on et_id, and closes this screen. The
 * field map holds the question that setInfo last drew, and onViewClicked reads the chosen option's
 * keys from it.
 */
package com.eldaria.recoverycenter.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.eldaria.pattonutil1_0.net.HttpResult;
import com.eldaria.pattonutil1_0.net.PostUtil;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.util.NetWorkStatus;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.recoverycenter.App;
import com.eldaria.recoverycenter.R;
import com.eldaria.recoverycenter.net.LocalDate;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single-choice assessment screen. It loads the questions for the et_id passed in the intent,
 * shows one question at a time, and posts all answers after the last one. curIndex is 1-based:
 * question curIndex is at mList index curIndex - 1, and its answer is at the same index of answerList.
 */
public class ActivitySingleTest extends Activity {

     @BindView(R.id.iv_back)
     ImageView ivBack;
     @BindView(R.id.tv_now_number)
     TextView tvNowNumber;
     @BindView(R.id.tv_total_number)
     TextView tvTotalNumber;
     @BindView(R.id.tv_title)
     TextView tvTitle;
     @BindView(R.id.rg_chose)
     RadioGroup rgChose;
     @BindView(R.id.tv_sure)
     TextView tvSure;
     Context mContext;
     RadioButton rb;
     @BindView(R.id.ll_bg)
     LinearLayout llBg;
     /**
      * onViewClicked raises it by one after storing an answer and stops at q_num, so on that path
      * it never passes the number of questions.
      */
     int curIndex = 1;
     int type = 1;
     /**
      * Question map that setInfo last drew. onViewClicked reads sc_answerN, sc_resultN and sc_id
      * from it, so it must match the buttons on screen.
      */
     Map<String, Object> map;
     int singleCountPage = 0;
     /**
      * Questions from the server, set in getTitleList and null until the first successful load.
      */
     List<Map<String, Object>> mList;
     @BindView(R.id.tv_head)
     TextView tvHead;
     @BindView(R.id.tv_name)
     TextView tvName;
     /**
      * One map per question, in mList order. getTitleList seeds each with sc_id, onViewClicked
      * completes it, and uploadGrade serializes the whole list.
      */
     List<Map<String, Object>> answerList;
     /**
      * The last checked option: its score string from sc_resultN and its text from sc_answerN.
      * onViewClicked overwrites both, together with sc_id, before each store.
      */
     String ass_score;
     String ass_result;
     int sc_id;
     String sc_result;
     /**
      * et_id starts as the intent value, but setInfo replaces it with each drawn question's et_id,
      * so uploadGrade and the result screen use the last drawn question's value. q_num is the
      * question count.
      */
     int et_id, ac_id, q_num;

     @Override
     protected void onCreate(@Nullable Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          ((App) getApplication()).activities.add(this);
          mContext = this;
          setContentView(R.layout.activity_cars_test);
          // Binding has to follow setContentView because views are looked up in the content just
          // set. init must follow binding because it writes to tvHead and starts the load whose
          // callback fills tvName and the radio group.
          ButterKnife.bind(this);
          init();
     }

     void init() {
          // Without an et_id extra the value is 0, no header case matches, and the header is left
          // unchanged. The request is still sent with et_id 0.
          et_id = getIntent().getIntExtra("et_id", 0);
          ac_id = MapUtil.getInt(LocalDate.getUserInfo(mContext), "ac_id");
          switch (et_id) {
               case 1:
                    tvHead.setText("社会适应评估");
                    break;
               case 2:
                    tvHead.setText("辅具评估");
                    break;
               case 3:
                    tvHead.setText("日常评估");
                    break;
               case 4:
                    tvHead.setText("出行评估");
                    break;
          }
          getTitleList(et_id);
     }

     void getTitleList(int etId) {
          // If the availability check itself throws, the stack trace is printed and the request is
          // still sent.
          try {
               if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                    Mytoast.show(mContext, "网络未连接,请检查网络");
                    return;
               }
          } catch (Exception e) {
               e.printStackTrace();
          }
          // Request parameters, all sent as strings. This local map is separate from the map
          // field.
          Map<String, String> map = new HashMap<>();
          map.put("cmd", "get_single_select_list");
          map.put("et_id", "" + etId);
          LoadDialog.start(mContext);
          try {
               PostUtil.PostWithMapBack("http://recovery-api.example/", "api/ExamApi.php", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                    @Override
                    public void onComplete() {
                         LoadDialog.stop();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                         LoadDialog.stop();
                         Log.e("ERR", throwable.toString());
                         Mytoast.show(mContext, "出错啦");
                    }

                    @Override
                    public void onSuccess(HttpResult<Map<String, Object>> mapHttpResult) {
                         LoadDialog.stop();
                         Log.e("data1", mapHttpResult.toString());
                         // Only flag 1 carries questions. Flags -1, -2 and 0 show a message and
                         // leave the screen empty, and any other flag shows nothing.
                         switch (mapHttpResult.getFlag()) {
                              case -1:
                                   Mytoast.show(mContext, "网络错误-1");
                                   break;
                              case -2:
                                   Mytoast.show(mContext, "网络错误-2");
                                   break;
                              case 0:
                                   Mytoast.show(mContext, "未查询到相关记录");
                                   break;
                              case 1:
                                   try {
                                        Log.e("data2", mapHttpResult.toString());
                                        // A missing "list" ends in the catch below, which tells the
                                        // user that no question was found.
                                        mList = (List<Map<String, Object>>) mapHttpResult.getData().get("list");
                                        // q_num fixes the count that onViewClicked compares
                                        // curIndex against to decide when to submit.
                                        q_num = mList.size();
                                        // answerList gets one entry per question, prefilled only with
                                        // sc_id. For example, ids 7 and 9 give [{sc_id=7},
                                        // {sc_id=9}]. Answers are filled into these same maps
                                        // later.
                                        answerList = new ArrayList<>();
                                        for (int i = 0; i < mList.size(); i++) {
                                             Map<String, Object> map = mList.get(i);
                                             Map<String, Object> answer = new HashMap<>();
                                             int sc_id = MapUtil.getInt(map, "sc_id");
                                             String et_name = MapUtil.getString(map, "et_name");
                                             // Every question sets tvName, so it ends up showing
                                             // the et_name of the last question in the list.
                                             tvName.setText(et_name);
                                             answer.put("sc_id", sc_id);
                                             answerList.add(answer);
                                        }
                                        // With an empty list, setInfo labels the button 提交 and
                                        // then throws on mList.get(0). The catch reports that no
                                        // question was found.
                                        setInfo();
                                   } catch (Exception e) {
                                        e.printStackTrace();
                                        Mytoast.show(mContext, "未查询到相关记录");
                                   }
                                   break;
                         }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

               });

          } catch (Exception e) {
               e.printStackTrace();
          }
     }

     void setInfo() {
          tvSure.setVisibility(View.VISIBLE);
          // Labels the button 下一题 (next) while later questions remain and 提交 (submit) on the last
          // one. With 3 questions, curIndex 1 and 2 show next, and 3 shows submit.
          if (curIndex < mList.size()) {
               tvSure.setText("下一题");
          } else {
               tvSure.setText("提交");
          }
          tvNowNumber.setText("" + (curIndex));
          tvTotalNumber.setText("" + (mList.size()));
          map = mList.get(curIndex - 1);
          String et_name = MapUtil.getString(map, "sc_name");
          // From here on, et_id is this question's value. Both the centering below and the upload
          // use it.
          et_id = MapUtil.getInt(map, "et_id");
          tvTitle.setText(et_name);
          // Clearing first means the group holds no selection when the new buttons are added, so
          // the previous answer does not carry over.
          rgChose.clearCheck();
          rgChose.removeAllViews();
          // Reads sc_answer1 to sc_answer9 and skips empty or missing ones. Each button keeps its
          // answer number in its tag, which onViewClicked reads back, so a skipped slot does not
          // shift the buttons after it.
          for (int i = 0; i < 9; i++) {
               String content = MapUtil.getString(map, "sc_answer" + (i + 1));
               if (content != null && content.length() > 0) {
                    rb = new RadioButton(this);
                    rb.setTag(i + 1);
                    rb.setPadding(10, 10, 10, 10);//设置内边距
                    rb.setText(content);
                    rb.setButtonDrawable(null);   // 去除原RadioButton带的图片
                    rb.setBackground(null);   // 去除原RadioButton的背景
                    Drawable drawable = getResources().getDrawable(R.drawable.rb_single_change);
                    // 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, 60, 60);
                    rb.setCompoundDrawables(drawable, null, null, null);   // 设置RadioButton的左边的图片为自定义的图片
                    // The group is centered only when et_id is 1, and the gravity stays set for
                    // the questions drawn after it.
                    if (et_id == 1) {
                         rgChose.setGravity(Gravity.CENTER);
                    }
                    rgChose.addView(rb, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
               }
          }
     }

     void setChoseClick() {
          for (int i = 0; i < rgChose.getChildCount(); i++) {
               RadioButton tRb = (RadioButton) rgChose.getChildAt(i);
               tRb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         if (curIndex < mList.size()) {
                              tvSure.setVisibility(View.VISIBLE);
                              tvSure.setText("下一题");
                              tvSure.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                        curIndex++;
                                        setInfo();
                                   }
                              });
                         }
                    }
               });
          }
     }

     @OnClick({R.id.iv_back, R.id.tv_sure})
     public void onViewClicked(View view) {
          switch (view.getId()) {
               case R.id.iv_back:
                    // Closes the screen without sending anything, so the answers collected so far
                    // are dropped.
                    finish();
                    break;
               case R.id.tv_sure:
                    // uncheckedCount counts the unchecked buttons before the checked one. With three
                    // buttons and the second checked, it stops at 1. With none checked, it reaches
                    // 3, equal to the child count. With no buttons at all, both are 0, so the
                    // prompt shows as well.
                    int uncheckedCount = 0;
                    for (int i = 0; i < rgChose.getChildCount(); i++) {
                         RadioButton rb = (RadioButton) rgChose.getChildAt(i);
                         if (rb.isChecked()) {
                              // getTag returns the Integer set in setInfo, so for the second
                              // option the keys are sc_result2 and sc_answer2. The score is kept
                              // as a string.
                              ass_score = MapUtil.getString(map, "sc_result" + rb.getTag());
                              ass_result = MapUtil.getString(map, "sc_answer" + rb.getTag());
                              sc_id = MapUtil.getInt(map, "sc_id");
                              break;
                         }
                         uncheckedCount++;
                    }
                    if (uncheckedCount == rgChose.getChildCount()) {
                         Mytoast.show(mContext, "请选择");
                         return;
                    }

                    // Writes into the same map object that answerList holds, adding the chosen score
                    // and text to that question's entry.
                    Map<String, Object> answer = answerList.get(curIndex - 1);
                    answer.put("ass_score", ass_score);
                    answer.put("ass_result", ass_result);
                    answer.put("sc_id", sc_id);
                    answer.put("ac_id", ac_id);
                    answer.put("et_id", et_id);
                    answerList.set(curIndex - 1, answer);
                    // stay on the last question so a failed submit can be retried
                    if (curIndex < q_num) {
                         curIndex++;
                         setInfo();
                    } else {
                         uploadGrade();
                    }
                    break;
          }
     }

     void uploadGrade() {
          try {
               if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                    Mytoast.show(mContext, "网络未连接,请检查网络");
                    return;
               }
          } catch (Exception e) {
               e.printStackTrace();
          }
          // ac_id is read again from the stored user info under the same key that init used for
          // the ac_id field.
          Map<String, String> map = new HashMap<>();
          int registID = MapUtil.getInt(LocalDate.getUserInfo(mContext), "ac_id");
          map.put("cmd", "singleSubmitExam");
          map.put("et_id", "" + et_id);
          map.put("ac_id", "" + registID);
          // SingleList is the JSON of answerList, with one object per question. Each object holds sc_id
          // and, once answered, also ass_score, ass_result, ac_id and et_id.
          map.put("SingleList", new Gson().toJson(answerList));
          Log.e("answerList", new Gson().toJson(answerList));
          LoadDialog.start(mContext);
          try {
               PostUtil.PostWithMapBack("http://recovery-api.example/", "api/ExamApi.php", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                    @Override
                    public void onComplete() {
                         LoadDialog.stop();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                         LoadDialog.stop();
                         Log.e("ERR", throwable.toString());
                         Mytoast.show(mContext, "出错啦");
                    }

                    @Override
                    public void onSuccess(HttpResult<Map<String, Object>> mapHttpResult) {
                         LoadDialog.stop();
                         Log.e("data1", mapHttpResult.toString());
                         // Only flag 1 leaves this screen. The other flags show a message and keep
                         // the last question on screen.
                         switch (mapHttpResult.getFlag()) {
                              case -1:
                                   Mytoast.show(mContext, "网络错误-1");
                                   break;
                              case -2:
                                   Mytoast.show(mContext, "网络错误-2");
                                   break;
                              case 0:
                                   Mytoast.show(mContext, "提交失败");
                                   break;
                              case 1:
                                   try {
                                        Log.e("data2", mapHttpResult.toString());
                                        // The result map should carry score. An exception anywhere
                                        // in this branch is only printed, and the screen stays
                                        // open.
                                        Map<String, Object> map = (Map<String, Object>) mapHttpResult.getData().get("map");
                                        String score = MapUtil.getString(map, "score");
                                        // With a non-empty score, et_id picks the extras: 1 sends
                                        // the whole result map as JSON, 2 sends the score, and any
                                        // other value sends the videoList JSON with score 0.
                                        if (score != null && score.length() > 0) {
                                             if (et_id == 1) {
                                                  startActivity(new Intent(mContext, ActivityTestResult.class).putExtra("map", new Gson().toJson(map)).putExtra("et_id", et_id));
                                                  finish();
                                             } else if (et_id == 2) {
                                                  startActivity(new Intent(mContext, ActivityTestResult.class).putExtra("score", score).putExtra("et_id", et_id));
                                                  finish();
                                             } else {
                                                  List<Map<String, Object>> list = (List<Map<String, Object>>) mapHttpResult.getData().get("videoList");
                                                  startActivity(new Intent(mContext, ActivityTestResult.class).putExtra("list", new Gson().toJson(list)).putExtra("et_id", et_id).putExtra("score", "0"));
                                                  finish();
                                             }
                                        } else {
                                             // An empty or missing score still opens the result
                                             // screen, with score 0 and the same et_id.
                                             startActivity(new Intent(mContext, ActivityTestResult.class).putExtra("score", "0").putExtra("et_id", et_id));
                                             finish();
                                        }
                                   } catch (Exception e) {
                                        e.printStackTrace();
                                   }
                                   break;
                         }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

               });
          } catch (Exception e) {
               e.printStackTrace();
          }

     }
}
