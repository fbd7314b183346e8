/*
 * Message-only checked exception; tests expect it from builder when the factory holds no
 * operators, including after empty.
 */
package top.caldanex.calculationstring.exception;

/**
 * 工厂异常<br>
 * {@link top.caldanex.calculationstring.CalculationFactory} 构造计算器失败时抛出，如未添加任何运算符
 * */
public class FactoryException extends Exception {
    public FactoryException(String message) {
        super(message);
    }
}
