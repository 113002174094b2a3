/*
 * Drives a WaveView with three ObjectAnimators played together in one AnimatorSet built by the
 * constructor; start shows the wave and runs the set, and cancel ends it. ObjectAnimator calls
 * setters by property name, so each string must match a WaveView setter such as setWaveShiftRatio.
 */
package com.quaratec.peiliao.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.gelitenight.waveview.library.WaveView;

import java.util.ArrayList;
import java.util.List;

/**
 * 波浪动画：水位升到 level(0~1)，波浪不停平移，振幅来回变化
 */
public class WaveHelper {

	private WaveView mWaveView;
	private float level;
	private AnimatorSet mAnimatorSet;

	public WaveHelper(WaveView waveView, float level) {
		mWaveView = waveView;
		this.level = level;
		initAnimation();
	}

	public void start() {
		mWaveView.setShowWave(true);
		if (mAnimatorSet != null) {
			mAnimatorSet.start();
		}
	}

	private void initAnimation() {
		List<Animator> animators = new ArrayList<>();

		// 水平平移
		ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f);
		// Repeats forever, sweeping the shift ratio from 0 to 1 once per second at constant speed.
		waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
		waveShiftAnim.setDuration(1000);
		waveShiftAnim.setInterpolator(new LinearInterpolator());
		animators.add(waveShiftAnim);

		// 水位上升
		ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(mWaveView, "waterLevelRatio", 0f, level);
		// Runs once over 10 s and slows as it nears level. level is read when the set is built, so
		// changing it afterwards has no effect.
		waterLevelAnim.setDuration(10000);
		waterLevelAnim.setInterpolator(new DecelerateInterpolator());
		animators.add(waterLevelAnim);

		// 振幅变化
		ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(mWaveView, "amplitudeRatio", 0.0001f, 0.05f);
		amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE);
		// REVERSE makes every other 5 s run go back the way it came, so the amplitude swings
		// continuously between the two bounds.
		amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE);
		amplitudeAnim.setDuration(5000);
		amplitudeAnim.setInterpolator(new LinearInterpolator());
		animators.add(amplitudeAnim);

		mAnimatorSet = new AnimatorSet();
		mAnimatorSet.playTogether(animators);
	}

	public void cancel() {
		if (mAnimatorSet != null) {
			// end() moves each animator to its final value and stops the set; start can run it
			// again.
			mAnimatorSet.end();
		}
	}
}
