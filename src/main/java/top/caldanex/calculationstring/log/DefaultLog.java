/*
 * Stores each step written by the calculator in a list and prints the steps beneath the starting
 * expression. The starting expression comes from the constructor or startLog; the steps come from
 * writeLog.
 */
package top.caldanex.calculationstring.log;

import java.util.LinkedList;

/**
 * 默认的log日志<br>
 * */
public class DefaultLog implements I_CalculationLog {
    private String expression;
    private final LinkedList<String> logList;

    public DefaultLog() {
        this.logList = new LinkedList<>();
    }

    public DefaultLog(String expression) {
        this.expression = expression;
        this.logList = new LinkedList<>();
    }

    public void startLog(String expression) {
        this.expression = expression;
    }

    @Override
    public void writeLog(String logText) {
        // Null or empty text is ignored and adds no line.
        if (logText != null && !logText.isEmpty()) {
            logList.add(logText);
        }
    }

    public String removeFirst() throws Exception {
        return logList.removeFirst();
    }

    @Override
    public String removeLast() {
        // On an empty list LinkedList.removeLast throws NoSuchElementException.
        return logList.removeLast();
    }

    @Override
    public String toString() {
        StringBuilder logBuilder = new StringBuilder();
        // Start "1+2*3" with steps "1+6" and "7" prints the lines "  1+2*3", "= 1+6" and "= 7".
        logBuilder.append("  ").append(expression).append("\n");
        for (String log : logList) {
            logBuilder.append("= ").append(log).append("\n");
        }
        return logBuilder.toString();
    }
}
