/*
 * Shows a full-screen overlay window where a student answers a single-choice, true/false or
 * multiple-choice question, and sends the chosen answer through the application object with a
 * numeric result code. The call order is: the constructor, then onCreateView to inflate, bind and
 * attach the window, then create(type) each time a question type arrives, then onClose to detach.
 * The answer state lives in fields: a letter string for single choice, one boolean per option for
 * true/false and multiple choice, and the last clicked single-choice box. After a submit succeeds,
 * the window switches to the waiting panel until the next create call.
 */
package com.aldetro.Fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldetro.Activity.Application.StuApplication;
import com.aldetro.Activity.R;
import com.aldetro.Activity.common.UIHelper;

/***
 * 窗口--用于响应班级存在服务传来的问答题信息(主要是4类题型)
 */
public class SurveyToBjczy implements View.OnClickListener {

	/**
	 * Panel codes accepted by create; SURYEY_WAIT shows the status notice instead of a question
	 * panel.
	 */
	public static final int SURVEY_RODIA = 0;
	public static final int SURVEY_JUDGE = 1;
	public static final int SURVEY_MULTIPLECHOICE = 2;
	public static final int SURYEY_WAIT = 3;

	private View view;
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams viewLayoutParams, viewLayoutParamdia;

	private Context context;

	/**
	 * Static and shared across instances: set true in the constructor and cleared only in onClose,
	 * and only when a view is attached.
	 */
	public static boolean Running;

	/**
	 * Letter picked on the single-choice panel, or null when nothing is picked; the single-choice
	 * OK button refuses to submit while it is null.
	 */
	private String str_surveys_sel;
	/**
	 * Selection flags. onClick keeps the yes and no flags mutually exclusive, while the A–F flags
	 * toggle independently; initJudge and initViewMultiplEchoice reset them.
	 */
	private boolean imageV_surveys_yes_sel, imageV_surveys_no_sel,
			imageV_surveys_MultiplEchoice_A_sel,
			imageV_surveys_MultiplEchoice_B_sel,
			imageV_surveys_MultiplEchoice_C_sel,
			imageV_surveys_MultiplEchoice_D_sel,
			imageV_surveys_MultiplEchoice_E_sel,
			imageV_surveys_MultiplEchoice_F_sel;

	private LinearLayout
	// 状态提示区
			student_survey_before;
	// 单选题
	private LinearLayout student_survey_radio;
	// 判断题
	private LinearLayout student_sruvey_judge;
	// 多选题
	private LinearLayout student_survey_multiplechoice;
	private ImageButton imageV_surveys_no, imageV_surveys_yes,
			imageV_surveys_MultiplEchoice_A, imageV_surveys_MultiplEchoice_B,
			imageV_surveys_MultiplEchoice_C, imageV_surveys_MultiplEchoice_D,
			imageV_surveys_MultiplEchoice_E, imageV_surveys_MultiplEchoice_F;
	private TextView imageV_survey_judge_ok, imageV_survey_radio_ok,
			imageV_survey_multiplechoice_ok;

	// 状态提示
	private TextView tv_student_status;
	// 单选题按钮们
	private LinearLayout rg_surceus_btn;

	/**
	 * Last clicked child of the single-choice row. It is cast to CheckBox, so every child of
	 * rg_surceus_btn must be a CheckBox.
	 */
	private View selectView;
	private int type;

	/**
	 * Running becomes true here, before any window exists; the window manager is taken from the
	 * application context.
	 */
	public SurveyToBjczy(Context context, StuApplication application) {
		this.context = context;
		this.application = application;
		SurveyToBjczy.Running = true;
		mWindowManager = (WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Receiver of every serviceSurvey submission made in onClick.
	 */
	private StuApplication application;

	/***
	 * 创建界面
	 */
	public void onCreateView() {
		// Must run before create, because create's reset methods dereference the buttons bound
		// below. The null root is used because the view is attached directly through the window
		// manager.
		view = LayoutInflater.from(context).inflate(R.layout.surveys, null,
				false);

		tv_student_status = (TextView) view
				.findViewById(R.id.tv_student_status);
		student_survey_radio = (LinearLayout) view
				.findViewById(R.id.student_survey_radio);
		student_sruvey_judge = (LinearLayout) view
				.findViewById(R.id.student_sruvey_judge);
		student_survey_multiplechoice = (LinearLayout) view
				.findViewById(R.id.student_survey_multiplechoice);
		student_survey_before = (LinearLayout) view
				.findViewById(R.id.student_survey_before);

		tv_student_status.setText("请注意教师提问进行操作");

		// 每一个ViewCreate函数创建一种类型的问题的界面
		onCreateViewRaido();
		onCreateViewJudge();
		onCreateViewMultiplEchoice();

		viewLayoutParams = new WindowManager.LayoutParams();
		viewLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		viewLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		// TYPE_PHONE is a system overlay type, so the window covers other apps' screens, and
		// Android requires the overlay permission to add it.
		viewLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		viewLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_FULLSCREEN;
		mWindowManager.addView(view, viewLayoutParams);
	}

	/**
	 * 初始化ui
	 * 
	 * @param type 题型
	 */
	public void create(int type) {
		// 隐藏控制区域
		student_survey_radio.setVisibility(View.GONE);
		// All four panels are hidden first, so that at most one is shown afterwards; a type
		// outside 0–3 leaves every panel hidden.
		student_sruvey_judge.setVisibility(View.GONE);
		student_survey_multiplechoice.setVisibility(View.GONE);
		student_survey_before.setVisibility(View.GONE);
		// 隐藏完毕
		initJudge();
		// The true/false and multiple-choice selections are cleared on every call, including the
		// switch to the waiting panel after a submit.
		initViewMultiplEchoice();

		switch (type) {
		case SURVEY_RODIA:
			student_survey_radio.setVisibility(View.VISIBLE);
			// The single-choice state is reset only when a new single-choice question is shown:
			// the previously checked box is unchecked and the letter cleared.
			if (selectView != null) {
				((CheckBox) selectView).setChecked(false);
			}
			str_surveys_sel = null;
			break;
		case SURVEY_JUDGE:
			student_sruvey_judge.setVisibility(View.VISIBLE);
			break;
		case SURVEY_MULTIPLECHOICE:
			student_survey_multiplechoice.setVisibility(View.VISIBLE);
			break;
		case SURYEY_WAIT:
			student_survey_before.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 初始化多选题
	 */
	private void initViewMultiplEchoice() {
		// A "_click" drawable is the unselected look and the plain drawable the selected look,
		// matching how onClick swaps them.
		imageV_surveys_MultiplEchoice_A
				.setBackgroundResource(R.drawable.survey_judge_a_click);
		imageV_surveys_MultiplEchoice_B
				.setBackgroundResource(R.drawable.survey_judge_b_click);
		imageV_surveys_MultiplEchoice_C
				.setBackgroundResource(R.drawable.survey_judge_c_click);
		imageV_surveys_MultiplEchoice_D
				.setBackgroundResource(R.drawable.survey_judge_d_click);
		imageV_surveys_MultiplEchoice_E
				.setBackgroundResource(R.drawable.survey_judge_e_click);
		imageV_surveys_MultiplEchoice_F
				.setBackgroundResource(R.drawable.survey_judge_f_click);

		// The flags are cleared together with the backgrounds, so what is drawn matches what a
		// submit would send.
		imageV_surveys_MultiplEchoice_A_sel = false;
		imageV_surveys_MultiplEchoice_B_sel = false;
		imageV_surveys_MultiplEchoice_C_sel = false;
		imageV_surveys_MultiplEchoice_D_sel = false;
		imageV_surveys_MultiplEchoice_E_sel = false;
		imageV_surveys_MultiplEchoice_F_sel = false;
	}

	/***
	 * 初始化判断题
	 */
	private void initJudge() {
		// Same pairing as in the multiple-choice reset: unselected drawables and false flags.
		imageV_surveys_yes
				.setBackgroundResource(R.drawable.survey_judge_yes_click);
		imageV_surveys_no
				.setBackgroundResource(R.drawable.survey_judge_no_click);

		imageV_surveys_yes_sel = false;
		imageV_surveys_no_sel = false;
	}

	/***
	 * 创建多选界面
	 */
	private void onCreateViewMultiplEchoice() {
		// 图片item
		imageV_surveys_MultiplEchoice_A = (ImageButton) view
				.findViewById(R.id.imageV_surveys_MultiplEchoice_A);
		imageV_surveys_MultiplEchoice_B = (ImageButton) view
				.findViewById(R.id.imageV_surveys_MultiplEchoice_B);
		imageV_surveys_MultiplEchoice_C = (ImageButton) view
				.findViewById(R.id.imageV_surveys_MultiplEchoice_C);
		imageV_surveys_MultiplEchoice_D = (ImageButton) view
				.findViewById(R.id.imageV_surveys_MultiplEchoice_D);
		imageV_surveys_MultiplEchoice_E = (ImageButton) view
				.findViewById(R.id.imageV_surveys_MultiplEchoice_E);
		imageV_surveys_MultiplEchoice_F = (ImageButton) view
				.findViewById(R.id.imageV_surveys_MultiplEchoice_F);

		imageV_survey_multiplechoice_ok = (TextView) view
				.findViewById(R.id.imageV_survey_multiplechoice_ok);

		imageV_survey_multiplechoice_ok.setOnClickListener(this);
		imageV_surveys_MultiplEchoice_A.setOnClickListener(this);
		imageV_surveys_MultiplEchoice_B.setOnClickListener(this);
		imageV_surveys_MultiplEchoice_C.setOnClickListener(this);
		imageV_surveys_MultiplEchoice_D.setOnClickListener(this);
		imageV_surveys_MultiplEchoice_E.setOnClickListener(this);
		imageV_surveys_MultiplEchoice_F.setOnClickListener(this);
	}

	/***
	 * 创建判断题界面
	 */
	private void onCreateViewJudge() {
		// item
		imageV_surveys_yes = (ImageButton) view
				.findViewById(R.id.imageV_surveys_yes);
		imageV_surveys_no = (ImageButton) view
				.findViewById(R.id.imageV_surveys_no);
		imageV_survey_judge_ok = (TextView) view
				.findViewById(R.id.imageV_survey_judge_ok);

		imageV_survey_judge_ok.setOnClickListener(this);
		imageV_surveys_no.setOnClickListener(this);
		imageV_surveys_yes.setOnClickListener(this);
	}

	/***
	 * 创建单选题界面 这里的技巧是统一注册监听事件，通过Id区分具体的是哪个选项，使用一个对象（selectView ）暂存被选的选项
	 */
	private void onCreateViewRaido() {
		rg_surceus_btn = (LinearLayout) view
				.findViewById(R.id.rg_surceus_btn);
		imageV_survey_radio_ok = (TextView) view
				.findViewById(R.id.imageV_survey_radio_ok);

		imageV_survey_radio_ok.setOnClickListener(this);

		// The listener is attached only to the children present at inflation time, using this
		// count read once.
		final int count = rg_surceus_btn.getChildCount();
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Radio behaviour is done by hand: the previous box is unchecked and the new one
				// recorded. Tapping the box that is already selected leaves it checked, because it
				// is unchecked here and checked again at the end.
				if (selectView != null) {
					((CheckBox) selectView).setChecked(false);
				}
				selectView = v;

				// The view id maps to a letter. A child with any other id still becomes selectView
				// and is checked, but the previous letter is kept.
				switch (v.getId()) {
				case R.id.rbtn_surveys_A:
					str_surveys_sel = "A";
					break;
				case R.id.rbtn_surveys_B:
					str_surveys_sel = "B";
					break;
				case R.id.rbtn_surveys_C:
					str_surveys_sel = "C";
					break;
				case R.id.rbtn_surveys_D:
					str_surveys_sel = "D";
					break;
				case R.id.rbtn_surveys_E:
					str_surveys_sel = "E";
					break;
				case R.id.rbtn_surveys_F:
					str_surveys_sel = "F";
					break;
				}
				((CheckBox) v).setChecked(true);
			}
		};

		for (int i = 0; i < count; i++) {
			View view = rg_surceus_btn.getChildAt(i);
			view.setOnClickListener(onClickListener);
		}
	}

	/***
	 * 关闭当前窗口
	 */

	public void onClose() {
		// The null check makes repeated calls harmless. If onCreateView never ran, Running stays
		// true.
		if (view != null) {
			SurveyToBjczy.Running = false;
			mWindowManager.removeView(view);
			view = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageV_surveys_yes:
			// Only acts when yes is not already selected, so tapping it again cannot deselect it;
			// no is cleared at the same time.
			if (!imageV_surveys_yes_sel) {
				imageV_surveys_yes
						.setBackgroundResource(R.drawable.survey_judge_yes);
				imageV_surveys_yes_sel = true;

				imageV_surveys_no
						.setBackgroundResource(R.drawable.survey_judge_no_click);
				imageV_surveys_no_sel = false;
			}

			break;

		case R.id.imageV_surveys_no:
			if (!imageV_surveys_no_sel) {
				imageV_surveys_no
						.setBackgroundResource(R.drawable.survey_judge_no);
				imageV_surveys_no_sel = true;

				imageV_surveys_yes
						.setBackgroundResource(R.drawable.survey_judge_yes_click);
				imageV_surveys_yes_sel = false;
			}
			break;

		case R.id.imageV_survey_judge_ok:

			// 159: 判断题结果
			if (imageV_surveys_yes_sel) {
				// Yes is sent as "1" and no as "0", under code 159.
				application.serviceSurvey(159, "1");
			} else if (imageV_surveys_no_sel) {
				application.serviceSurvey(159, "0");
			} else {
				// With nothing selected, the toast is shown and break skips create, so the panel
				// stays open for another try.
				UIHelper.shortToastMessage(context, "请选择");
				break;
			}
			create(SURYEY_WAIT);

			break;

		case R.id.imageV_surveys_MultiplEchoice_A:
			// Each tap flips both the flag and the drawable of this option.
			if (imageV_surveys_MultiplEchoice_A_sel) {
				imageV_surveys_MultiplEchoice_A
						.setBackgroundResource(R.drawable.survey_judge_a_click);
				imageV_surveys_MultiplEchoice_A_sel = false;
			} else {
				imageV_surveys_MultiplEchoice_A
						.setBackgroundResource(R.drawable.survey_judge_a);
				imageV_surveys_MultiplEchoice_A_sel = true;
			}
			break;
		case R.id.imageV_surveys_MultiplEchoice_B:
			if (imageV_surveys_MultiplEchoice_B_sel) {
				imageV_surveys_MultiplEchoice_B
						.setBackgroundResource(R.drawable.survey_judge_b_click);
				imageV_surveys_MultiplEchoice_B_sel = false;
			} else {
				imageV_surveys_MultiplEchoice_B
						.setBackgroundResource(R.drawable.survey_judge_b);
				imageV_surveys_MultiplEchoice_B_sel = true;
			}
			break;
		case R.id.imageV_surveys_MultiplEchoice_C:
			if (imageV_surveys_MultiplEchoice_C_sel) {
				imageV_surveys_MultiplEchoice_C
						.setBackgroundResource(R.drawable.survey_judge_c_click);
				imageV_surveys_MultiplEchoice_C_sel = false;
			} else {
				imageV_surveys_MultiplEchoice_C
						.setBackgroundResource(R.drawable.survey_judge_c);
				imageV_surveys_MultiplEchoice_C_sel = true;
			}
			break;
		case R.id.imageV_surveys_MultiplEchoice_D:
			if (imageV_surveys_MultiplEchoice_D_sel) {
				imageV_surveys_MultiplEchoice_D
						.setBackgroundResource(R.drawable.survey_judge_d_click);
				imageV_surveys_MultiplEchoice_D_sel = false;
			} else {
				imageV_surveys_MultiplEchoice_D
						.setBackgroundResource(R.drawable.survey_judge_d);
				imageV_surveys_MultiplEchoice_D_sel = true;
			}
			break;
		case R.id.imageV_surveys_MultiplEchoice_E:
			if (imageV_surveys_MultiplEchoice_E_sel) {
				imageV_surveys_MultiplEchoice_E
						.setBackgroundResource(R.drawable.survey_judge_e_click);
				imageV_surveys_MultiplEchoice_E_sel = false;
			} else {
				imageV_surveys_MultiplEchoice_E
						.setBackgroundResource(R.drawable.survey_judge_e);
				imageV_surveys_MultiplEchoice_E_sel = true;
			}
			break;
		case R.id.imageV_surveys_MultiplEchoice_F:
			if (imageV_surveys_MultiplEchoice_F_sel) {
				imageV_surveys_MultiplEchoice_F
						.setBackgroundResource(R.drawable.survey_judge_f_click);
				imageV_surveys_MultiplEchoice_F_sel = false;
			} else {
				imageV_surveys_MultiplEchoice_F
						.setBackgroundResource(R.drawable.survey_judge_f);
				imageV_surveys_MultiplEchoice_F_sel = true;
			}
			break;
		case R.id.imageV_survey_multiplechoice_ok:
			// The letters are appended in fixed A–F order, whatever the tap order; for example,
			// tapping D then A gives "A,D,".
			String multiplechoice = "";
			if (imageV_surveys_MultiplEchoice_A_sel) {
				multiplechoice = multiplechoice + "A,";
			}
			if (imageV_surveys_MultiplEchoice_B_sel) {
				multiplechoice = multiplechoice + "B,";
			}
			if (imageV_surveys_MultiplEchoice_C_sel) {
				multiplechoice = multiplechoice + "C,";
			}
			if (imageV_surveys_MultiplEchoice_D_sel) {
				multiplechoice = multiplechoice + "D,";
			}
			if (imageV_surveys_MultiplEchoice_E_sel) {
				multiplechoice = multiplechoice + "E,";
			}
			if (imageV_surveys_MultiplEchoice_F_sel) {
				multiplechoice = multiplechoice + "F,";
			}
			if ("".equals(multiplechoice)) {
				UIHelper.shortToastMessage(context, "请选择");
				break;
			}
			// The trailing comma is dropped, so "A,D," becomes "A,D". The empty case has already
			// left the switch, so the length is at least 2 here.
			multiplechoice = multiplechoice.substring(0,multiplechoice.length()-1);
			// 160: 多选题结果
			application.serviceSurvey(160,
					multiplechoice.trim());
			create(SURYEY_WAIT);
			break;

		case R.id.imageV_survey_radio_ok:
			// A null letter means no box was clicked since the last single-choice reset.
			if (str_surveys_sel != null) {
				// 158: 单选题结果
				application.serviceSurvey(158, str_surveys_sel);
				// The letter is not cleared after the submit; it is cleared only when create next
				// shows a single-choice panel.
				create(SURYEY_WAIT);
			} else {
				UIHelper.shortToastMessage(context, "请选择");
			}
			break;

		default:
			break;
		}
	}
}
