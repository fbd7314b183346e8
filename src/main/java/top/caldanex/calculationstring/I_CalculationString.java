/*
 * Evaluates an expression string to a result string, optionally recording each rewriting step in a
 * log.
 */
package top.caldanex.calculationstring;

import top.caldanex.calculationstring.log.I_CalculationLog;

public interface I_CalculationString {
    String calculation(String expression) throws Exception;

    <T extends I_CalculationLog> String calculation(String expression, T log) throws Exception;
}
