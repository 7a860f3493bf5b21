/*
 * Wraps an Android TextToSpeech engine: the constructor starts it with this object as init
 * listener, onInit applies the default locale on success, speak plays text, and destroy releases
 * the engine.
 */
package m6world.fun.numbers;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class Speech implements TextToSpeech.OnInitListener {
	
	/**
	 * Set once the TextToSpeech constructor returns without throwing; it does not reflect whether
	 * onInit succeeded.
	 */
	boolean created = false;
	private TextToSpeech tts;
	
	public Speech(Context ctxt) {
		try {
			this.tts = new TextToSpeech(ctxt, this);
			created = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void destroy() {
		try {
			if (this.tts != null) {
				// Stopping first halts any speech in progress before shutdown releases the engine.
				this.tts.stop();
				this.tts.shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onInit(int status) {
		try {
			if (status == TextToSpeech.SUCCESS) {
		        int result = tts.setLanguage(Locale.getDefault());

		        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
		           // Language data is missing or the language is not supported.
		        } else {
		            // The TTS engine has been successfully initialized.
		        }
		    } else {
		        System.err.println("TTS: Initilization Failed!");
		    }
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void speak(String txt) {
		try {
			if(!this.created) throw new IllegalAccessError("Exception: failede to call create() first");
			// QUEUE_FLUSH drops anything still queued or playing, so each call interrupts the
			// previous utterance.
			this.tts.speak(txt, TextToSpeech.QUEUE_FLUSH, null);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
