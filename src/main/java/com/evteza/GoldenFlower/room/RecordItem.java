package com.evteza.GoldenFlower.room;

/**
 * One column of the history board: the 4 area results (1 lose, 2 win).
 */
final class RecordItem {
    private boolean valid;
    private int[] results = new int[4];

    boolean isValid() {
        return this.valid;
    }

    void setValid(boolean valid) {
        this.valid = valid;
    }

    int[] getResults() {
        return this.results;
    }

    void setResults(int[] results) {
        this.results = results.clone();
    }

    int getResult(int idx) {
        return this.results[idx];
    }
}
