/*
 * Runnable that simulates push-send progress for OwlPushSend. Each step adds 1 to 7 to the shared
 * sentCount, capped at targetCount. It posts a UI update that rewrites the progress text, then
 * sleeps 100 to 999 ms. When sentCount equals targetCount, the UI step dismisses the dialog, shows
 * a toast, reloads the push list if one exists, and finishes the screen.
 */
package app.listener;

import android.widget.Toast;

import com.zaldeto.MoonlitNight.MainActivity;
import com.zaldeto.MoonlitNight.OwlPushSend;

import java.util.Random;

/**
 * 푸시 발송 진행 표시 루프.
 * 발송 수를 1~7씩 늘리며 0.1~1.0초 간격으로 진행 문구를 갱신하고, 목표 수에 도달하면 화면을 닫는다.
 */
public final class PushSendLoop implements Runnable {

    /** 상위 화면. 발송 수와 UI 스레드 접근에 사용. */
    public final OwlPushSend owlPushSend;

    /** 목표 발송 수. */
    public final int targetCount;

    /** 발송 수 증가량을 뽑는 난수. */
    public final Random random;

    public PushSendLoop(OwlPushSend owlPushSend, int targetCount, Random random) {
        this.owlPushSend = owlPushSend;
        this.targetCount = targetCount;
        this.random = random;
    }

    @Override
    public final void run() {
        // This separate Random drives only the sleep delay. The injected random drives only the
        // increments.
        Random sleepRandom = new Random();
        while (true) {
            OwlPushSend owlPushSend = this.owlPushSend;
            // If sentCount already meets targetCount on entry, for example when the target is 0,
            // the loop returns without posting any update, so the dialog is not closed here.
            if (owlPushSend.sentCount >= this.targetCount) {
                return;
            }
            // nextInt(7) returns 0 to 6, so each step adds 1 to 7.
            owlPushSend.sentCount = this.random.nextInt(7) + 1 + owlPushSend.sentCount;
            OwlPushSend sender = this.owlPushSend;
            if (sender.sentCount > this.targetCount) {
                // The clamp makes the last value exactly targetCount. For example, with target 10,
                // sentCount 8 and a step of 5, the result is 13, which is clamped to 10.
                sender.sentCount = this.targetCount;
            }
            this.owlPushSend.runOnUiThread(new Runnable() {

                @Override
                public final void run() {
                    PushSendLoop pushSendLoop = PushSendLoop.this;
                    pushSendLoop.owlPushSend.progressDialog.messageText.setText("발송중 (" + pushSendLoop.owlPushSend.sentCount + " / " + pushSendLoop.targetCount + ")\n#휴대폰을 끄지마세요.");
                    // This depends on the clamp above, because exact equality is what triggers
                    // closing.
                    if (pushSendLoop.owlPushSend.sentCount == pushSendLoop.targetCount) {
                        pushSendLoop.owlPushSend.progressDialog.dismiss();
                        pushSendLoop.owlPushSend.app.getClass();
                        Toast.makeText(OwlPushSend.instance, "전송이 완료되었습니다", Toast.LENGTH_SHORT).show();
                        PushListTab pushListTab = MainActivity.instance.pushListTab;
                        if (pushListTab != null) {
                            // The push list is reloaded only when MainActivity has created it.
                            pushListTab.reload();
                        }
                        pushSendLoop.owlPushSend.finish();
                    }
                }
            });
            // nextInt(900) + 100 gives a delay from 100 to 999 ms.
            long delay = sleepRandom.nextInt(900) + 100;
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                // An interrupt is only printed. The loop then continues until the target is
                // reached.
                e.printStackTrace();
            }
        }
    }
}
