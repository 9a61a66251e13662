// Stand-in for the JalvoLia SDK's session activity, which no registry serves. The camera scan and
// face matching are a device's work and are not rebuilt: the activity hands each processor a
// result built from the session token (scan data = SHA-256 of the step and its input), moves from
// the face step to the ID step on proceedToNextStep, and ends the session on cancel.
package com.jalvolia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class JalvoLiaSessionActivity extends Activity {
    private static final String EXTRA_SESSION_ID = "com.jalvolia.sdk.SESSION_ID";
    private static final Map<String, Session> sessions = new ConcurrentHashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Session session;
    private TextView message;
    private boolean ended;

    public static void createAndLaunchSession(Context context, JalvoLiaFaceScanProcessor faceScanProcessor,
            String sessionToken) {
        launch(context, faceScanProcessor, null, sessionToken);
    }

    public static void createAndLaunchSession(Context context, JalvoLiaIDScanProcessor idScanProcessor,
            String sessionToken) {
        launch(context, null, idScanProcessor, sessionToken);
    }

    public static void createAndLaunchSession(Context context, JalvoLiaFaceScanProcessor faceScanProcessor,
            JalvoLiaIDScanProcessor idScanProcessor, String sessionToken) {
        launch(context, faceScanProcessor, idScanProcessor, sessionToken);
    }

    private static void launch(Context context, JalvoLiaFaceScanProcessor faceScanProcessor,
            JalvoLiaIDScanProcessor idScanProcessor, String sessionToken) {
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, new Session(faceScanProcessor, idScanProcessor, sessionToken));
        Intent intent = new Intent(context, JalvoLiaSessionActivity.class).putExtra(EXTRA_SESSION_ID, sessionId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String sessionId = getIntent().getStringExtra(EXTRA_SESSION_ID);
        session = sessionId == null ? null : sessions.remove(sessionId);
        if (session == null) {
            finish();
            return;
        }
        message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        JalvoLiaCustomization customization = JalvoLiaSDK.customization;
        if (customization != null) {
            message.setBackgroundColor(customization.overlayCustomization.backgroundColor);
            message.setTextColor(customization.guidanceCustomization.foregroundColor);
        }
        setContentView(message);
        handler.post(session.faceScanProcessor != null ? this::scanFace : () -> scanId(null));
    }

    private void scanFace() {
        String token = session.sessionToken;
        boolean hasToken = token != null && !token.isEmpty();
        JalvoLiaSessionResult result = new JalvoLiaSessionResult(
                hasToken ? JalvoLiaSessionStatus.SESSION_COMPLETED_SUCCESSFULLY : JalvoLiaSessionStatus.MISSING_SESSION_TOKEN,
                token, hasToken ? scanData("face", token) : null);
        session.faceScanProcessor.processSessionWhileJalvoLiaSDKWaits(result, new FaceStep());
    }

    private void scanId(String faceScanResultBlob) {
        if (JalvoLiaCustomization.idScanUploadMessages != null) {
            message.setText(JalvoLiaCustomization.idScanUploadMessages[0]);
        }
        String token = session.sessionToken;
        boolean hasToken = token != null && !token.isEmpty();
        String input = faceScanResultBlob == null ? token : token + ":" + faceScanResultBlob;
        JalvoLiaIDScanResult result = new JalvoLiaIDScanResult(
                hasToken ? JalvoLiaIDScanStatus.SUCCESS : JalvoLiaIDScanStatus.MISSING_SESSION_TOKEN,
                token, hasToken ? scanData("id", input) : null);
        session.idScanProcessor.processIDScanWhileJalvoLiaSDKWaits(result, new IdStep());
    }

    private void end(int resultCode) {
        if (ended) {
            return;
        }
        ended = true;
        setResult(resultCode);
        finish();
    }

    private static String scanData(String step, String input) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((step + ":" + input).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private final class FaceStep implements JalvoLiaFaceScanResultCallback {
        private boolean answered;

        @Override
        public void proceedToNextStep(String scanResultBlob) {
            handler.post(() -> {
                if (answered || ended) {
                    return;
                }
                answered = true;
                if (session.idScanProcessor != null) {
                    scanId(scanResultBlob);
                } else {
                    end(RESULT_OK);
                }
            });
        }

        @Override
        public void cancel() {
            handler.post(() -> {
                answered = true;
                end(RESULT_CANCELED);
            });
        }
    }

    private final class IdStep implements JalvoLiaIDScanResultCallback {
        @Override
        public void cancel() {
            handler.post(() -> end(RESULT_CANCELED));
        }
    }

    private static final class Session {
        final JalvoLiaFaceScanProcessor faceScanProcessor;
        final JalvoLiaIDScanProcessor idScanProcessor;
        final String sessionToken;

        Session(JalvoLiaFaceScanProcessor faceScanProcessor, JalvoLiaIDScanProcessor idScanProcessor,
                String sessionToken) {
            this.faceScanProcessor = faceScanProcessor;
            this.idScanProcessor = idScanProcessor;
            this.sessionToken = sessionToken;
        }
    }
}
