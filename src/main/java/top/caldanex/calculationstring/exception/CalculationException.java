/*
 * Checked exception carrying a message, optionally with the underlying cause, for expressions an
 * operator cannot evaluate.
 */
package top.caldanex.calculationstring.exception;

/**
 * 计算异常<br>
 * 运算符无法计算表达式时抛出，如操作数无法转换为数字、括号为空或未闭合
 * */
public class CalculationException extends Exception {
    public CalculationException(String message) {
        super(message);
    }

    public CalculationException(String message, Throwable cause) {
        super(message, cause);
    }
}
