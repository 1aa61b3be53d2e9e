/*
 * Builds the spanned and plain texts that CoinDialogManager puts in its dialogs.
 */
package com.selvirel.video.qkdbase.ad.coin;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

/**
 * Texts of the coin dialog.
 */
public class CoinDialogUtil {

    /** "+N金币" with the number enlarged. */
    public static SpannableString getCoinText(int coin) {
        return getCoinText(String.valueOf(coin));
    }

    public static SpannableString getCoinText(String coin) {
        SpannableString text = new SpannableString("+" + coin + "金币");
        // The span starts at 1 to skip the plus sign. For "50", the text "+50金币" enlarges
        // characters 1 to 3, the digits only.
        text.setSpan(new RelativeSizeSpan(1.4f), 1, 1 + coin.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /** Colours the amount, which starts at start and is amountLen characters long. */
    public static SpannableString getAmountSpan(String text, int amountLen, int start) {
        SpannableString span = new SpannableString(text);
        // The end is clamped to the text length. start must still lie within the text, or setSpan
        // throws. For "Get 30 coins" with start 4 and amountLen 2, "30" is coloured and bolded.
        int end = Math.min(text.length(), start + amountLen);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4B3B")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static String getCoinTips(int coins) {
        // Plain text with no spans; the number is inserted as given, including 0 or a negative
        // value.
        return "本次获得" + coins + "金币，金币可兑换现金";
    }
}
