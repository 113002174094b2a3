/*
 * Static logging helpers gated by the compile-time flag IsDebug. Every printStackTrace overload
 * forwards to logException, which prints the stack trace only when the flag is true, and the
 * tagged d and e variants likewise call android.util.Log only under the flag. With IsDebug false
 * as declared, d(String) is the only method that writes anything, and it uses the fixed class tag.
 */
package com.quaratec.peiliao.recorder.log;

import android.content.ActivityNotFoundException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpException;
import org.apache.http.client.ClientProtocolException;

public class Logger {
    /**
     * This is a final compile-time constant, so the guarded branches below are dead while it is
     * false. Enabling output means changing this value and rebuilding.
     */
    public static final boolean IsDebug = false;
    /**
     * Default tag for the single-argument d and e overloads; methods that take a TAG parameter
     * shadow it.
     */
    private static final String TAG = "[VCameraDemo]";
	
    /**
     * Java picks the most specific overload at compile time, but every overload behaves the same.
     * For example, an SQLiteFullException binds to its own overload and still only reaches
     * logException.
     */
    public static void printStackTrace(String TAG, Exception ex) {
        logException(TAG, ex);
    }
    
    public static void printStackTrace(String TAG, IOException ex) {
        logException(TAG, ex);
    }
    

    public static void printStackTrace(String TAG, ClientProtocolException ex) {
        logException(TAG, ex);
    }

    public static void printStackTrace(String TAG, MalformedURLException ex) {
        logException(TAG, ex);
    }

    public static void printStackTrace(String TAG, IllegalArgumentException ex) {
        logException(TAG, ex);
    }

    public static void printStackTrace(String TAG, HttpException ex) {
        logException(TAG, ex);
    }

    public static void printStackTrace(String TAG, ActivityNotFoundException ex) {
        logException(TAG, ex);
    }

    public static void printStackTrace(String TAG, IndexOutOfBoundsException ex) {
        logException(TAG, ex);
    }

    public static void printStackTrace(String TAG, FileNotFoundException ex) {
        logException(TAG, ex);
    }

    public static void printStackTrace(String TAG, SQLiteException ex) {
        logException(TAG, ex);
    }

    public static void printStackTrace(String TAG, SQLiteFullException ex) {
        logException(TAG, ex);
    }

    public static void printStackTrace(String TAG, Throwable ex) {
        logException(TAG, ex);
    }
    
    /**
     * Prints to standard error, not android.util.Log, so the TAG argument goes unused here. ex is
     * dereferenced only inside the guard.
     */
    private static void logException(String TAG, Throwable ex) {
        if(IsDebug) {
            ex.printStackTrace();
        }
    }

    public static void d(String tag, String message) {
        if(IsDebug) {
            Log.d(tag, message);
        }
    }

    // Always logged, regardless of IsDebug
    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void d(String tag, String message, Throwable t) {
    }

    /**
     * A null t is harmless while IsDebug is false, because it is only dereferenced inside the
     * guard.
     */
    public static void e(Throwable t) {
        if(IsDebug) {
            t.printStackTrace();
        }
    }

    public static void i(String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void i(String tag, String msg, Throwable t) {
    }
    
    public static void e(String tag, String message) {
       	if(IsDebug) {
       		Log.e(tag, message);
       	}
    }

    public static void e(String message) {
        if(IsDebug) {
            Log.e(TAG, message);
        }
    }
    
    public static void e(String tag, String msg, Throwable t) {
    }

    public static void e(String msg, Throwable t) {
    }
}
