package com.lorvovex.volleyball_scoreboard;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

public class IntroActivity extends AppCompatActivity {

    // Cancelled at destroy, so leaving the intro early does not open the main screen.
    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_intro);

        // timer 실행 비동기 처리
        TimerTask openMainTask = new TimerTask() {
            @Override
            public void run() {
                // 테스트용 Log
                Log.i("tag", ">>>>>>>>");
                // 인트로 실행 후 메인 페이지 출력
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                // 인트로 액티비티 종료
                finish();
            }
        };
        // 3초 정도 인트로 실행
        mTimer = new Timer();
        // One-shot delay in milliseconds. The main screen opens about 3 seconds after the intro
        // layout is set.
        mTimer.schedule(openMainTask, 3000);
    }// end onCreate

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTimer.cancel();
    }

}
