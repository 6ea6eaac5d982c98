/*
 * Empties the search field held by the given editor listener. SearchKeywordEditorListener posts it
 * 300 ms after a search screen is launched.
 */
package com.misatia.prettydaily.activity;

class ClearSearchTextTask implements Runnable {

    final SearchKeywordEditorListener listener;

    ClearSearchTextTask(SearchKeywordEditorListener searchKeywordEditorListener) {
        listener = searchKeywordEditorListener;
    }

    @Override
    public void run() {
        // Reaches the EditText through the listener's text field, so it clears the same field the
        // keywords were read from.
        listener.text.setText("");
    }
}
