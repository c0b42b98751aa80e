// Stand-in for Tapjoy's earned-currency listener (the SDK is not served here).
package com.tapjoy;

public interface TJEarnedCurrencyListener {
    void onEarnedCurrency(String currencyName, int amount);
}
