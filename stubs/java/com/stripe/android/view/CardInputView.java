/*
 * Stand-in for the Stripe Android SDK (com.stripe:stripe-android, before 10), a card-payment SDK whose
 * versions the registry does not serve. The app uses only its card entry and card checks, and sends the card
 * to the cinema server itself; only the members the app calls.
 *
 * Card entry: number, expiry (MM/YY) and CVC fields; getCard() gives the entered card (null while a field is
 * empty) and the listener hears each change. brandIcons maps each brand name (Card.VISA, ...) to its icon,
 * placeholders in the app's drawables.
 */
package com.stripe.android.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.Card;

import nz.co.garlerex.android.movie.abc.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CardInputView extends LinearLayout {

    public static final Map<String, Integer> brandIcons;

    static {
        Map<String, Integer> icons = new HashMap<>();
        icons.put(Card.AMERICAN_EXPRESS, R.drawable.ic_card_amex);
        icons.put(Card.DINERS_CLUB, R.drawable.ic_card_diners);
        icons.put(Card.DISCOVER, R.drawable.ic_card_discover);
        icons.put(Card.JCB, R.drawable.ic_card_jcb);
        icons.put(Card.MASTERCARD, R.drawable.ic_card_mastercard);
        icons.put(Card.UNIONPAY, R.drawable.ic_card_unionpay);
        icons.put(Card.VISA, R.drawable.ic_card_visa);
        icons.put(Card.UNKNOWN, R.drawable.ic_card_unknown);
        brandIcons = Collections.unmodifiableMap(icons);
    }

    public interface CardInputListener {
        void onCardChanged(Card card);
    }

    private final EditText number;
    private final EditText expiry;
    private final EditText cvc;
    private CardInputListener listener;
    private boolean updating;

    public CardInputView(Context context) {
        this(context, null);
    }

    public CardInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        number = field("1234 5678 9012 3456", 3f, InputType.TYPE_CLASS_NUMBER);
        expiry = field("MM/YY", 1f, InputType.TYPE_CLASS_DATETIME);
        cvc = field("CVC", 1f, InputType.TYPE_CLASS_NUMBER);
    }

    /** The entered card, or null while a field is empty. Validity is the card's own checks. */
    public Card getCard() {
        String[] monthYear = expiry.getText().toString().trim().split("/");
        if (number.length() == 0 || cvc.length() == 0 || monthYear.length != 2) {
            return null;
        }
        try {
            return new Card(number.getText().toString(), Integer.valueOf(monthYear[0].trim()),
                    Integer.valueOf(monthYear[1].trim()), cvc.getText().toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public void setCard(Card card) {
        updating = true;
        number.setText(card == null || card.getNumber() == null ? "" : card.getNumber());
        expiry.setText(card == null || card.getExpMonth() == null || card.getExpYear() == null ? ""
                : String.format(java.util.Locale.ROOT, "%02d/%02d", card.getExpMonth(), card.getExpYear() % 100));
        cvc.setText(card == null || card.getCVC() == null ? "" : card.getCVC());
        updating = false;
    }

    /** Brings the entry forward: the number field takes the focus. */
    public void showDetails() {
        number.requestFocus();
    }

    public void setCardInputListener(CardInputListener listener) {
        this.listener = listener;
    }

    private EditText field(String hint, float weight, int inputType) {
        EditText field = new EditText(getContext());
        field.setHint(hint);
        field.setSingleLine(true);
        field.setInputType(inputType);
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!updating && listener != null) {
                    listener.onCardChanged(getCard());
                }
            }
        });
        addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return field;
    }
}
