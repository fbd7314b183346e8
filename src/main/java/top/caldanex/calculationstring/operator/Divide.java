/*
 * Divides the two numbers around a "/" with BigDecimal, rounding the quotient to a fixed number of
 * decimal places with a chosen rounding mode. Both are set once in the constructor. Its priority
 * equals Multiply's, so in a factory-built calculator the two share one group and run from left to
 * right.
 */
package top.caldanex.calculationstring.operator;

import java.math.BigDecimal;
import java.math.RoundingMode;

import top.caldanex.calculationstring.ProcessControl;
import top.caldanex.calculationstring.exception.CalculationException;

public class Divide extends A_NormalRegularOperator {
    /**
     * Digits kept after the decimal point in every quotient; 2 unless given, so 1/3 gives "0.33".
     */
    private final int scale;
    private final RoundingMode roundingMode;

    /**
     * 构造默认的除法<br>
     * 精度为“2”<br>
     * 计算结果采用四舍五入进行截取<br>
     * */
    public Divide() {
        this.scale = 2;
        this.roundingMode = RoundingMode.HALF_UP;
    }

    /**
     * 如果想要修改除法计算精度<br>
     * 则请将scale作为传参<br>
     * 计算结果采用四舍五入进行截取<br>
     * */
    public Divide(int scale) {
        this.scale = scale;
        this.roundingMode = RoundingMode.HALF_UP;
    }

    /**
     * 如果想要修改数字截取方式（如使用截断）<br>
     * 可以将roundingMode作为传参<br>
     * 精度为“2”<br>
     * */
    public Divide(RoundingMode roundingMode) {
        this.scale = 2;
        this.roundingMode = roundingMode;
    }

    /**
     * 如果想要修改精度和数字截取方式。<br>
     * 具体数字截取方式请查看：{@link java.math.RoundingMode}
     * 以下是部分数字截取方式
     * <ul>
     *     <li>`RoundingMode.HALF_UP`：四舍五入。</li>
     *     <li>`RoundingMode.HALF_DOWN`：五舍六入。</li>
     *     <li>`RoundingMode.HALF_EVEN`：四舍六入五留双。</li>
     *     <li>`RoundingMode.UP`：向上舍入。</li>
     *     <li>`RoundingMode.DOWN`：向下舍入。</li>
     * </ul>
     * 注意，当前方法也可以用于设定除法精度<br>
     * */
    public Divide(int scale, RoundingMode roundingMode) {
        this.scale = scale;
        this.roundingMode = roundingMode;
    }

    @Override
    public String regularText() {
        // Operands carry no sign, so in "-6/2" only "6/2" matches and the minus stays in front of
        // the result, giving "-3.00".
        return "([\\d.]+)\\/([\\d.]+)";
    }
    @Override
    public int priority() {
        // Same as Multiply and above the 50 of Add and Subtract, so divisions finish before any
        // addition is tried.
        return 100;
    }
    @Override
    public String calculation(String[] captureStrings, ProcessControl processControl) throws Exception {
        // A pattern with two groups always yields three entries.
        if (captureStrings.length < 3) {
            throw new CalculationException("未捕获到足够的数据，请检查表达式是否错误");
        }
        String s1 = captureStrings[1];
        String s2 = captureStrings[2];
        // The pattern also accepts runs such as "1.2.3"; Double.parseDouble rejects them here
        // before BigDecimal sees them.
        try {
            Double.parseDouble(s1);
        }catch (Exception e) {
            throw new CalculationException("\"" + s1 + "\"无法转换为double", e);
        }
        try {
            Double.parseDouble(s2);
        }catch (Exception e) {
            throw new CalculationException("\"" + s2 + "\"无法转换为double", e);
        }
        // The scale fixes the digits after the point, so 10/4 gives "2.50", while a zero divisor
        // makes BigDecimal throw ArithmeticException.
        return new BigDecimal(s1).divide(new BigDecimal(s2), this.scale, this.roundingMode).toPlainString();
    }
}
