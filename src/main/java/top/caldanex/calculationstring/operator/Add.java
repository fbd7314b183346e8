package top.caldanex.calculationstring.operator;

import java.math.BigDecimal;

import top.caldanex.calculationstring.ProcessControl;
import top.caldanex.calculationstring.exception.CalculationException;

public class Add extends A_NormalRegularOperator {
    @Override
    public String regularText() {
        // "[\d.]+" also accepts text such as "1.2.3"; the checks below reject it. A minus that
        // follows no digit is the sign of the left operand, as in the "-1+3" that "1-2+3" leaves.
        return "((?<![\\d.])-?[\\d.]+)\\+([\\d.]+)";
    }
    @Override
    public int priority() {
        // Same as Subtract, so both share a group and run left to right.
        return 50;
    }
    @Override
    public String calculation(String[] captureStrings, ProcessControl processControl) throws Exception {
        if (captureStrings.length < 3) {
            throw new CalculationException("未捕获到足够的数据，请检查表达式是否错误");
        }
        String s1 = captureStrings[1];
        String s2 = captureStrings[2];
        try {
            // Only a validity check, and the parsed value is discarded. An invalid operand becomes
            // a CalculationException.
            Double.parseDouble(s1);
        }catch (Exception e) {
            throw new CalculationException("\"" + s1 + "\"无法转换为double", e);
        }
        try {
            Double.parseDouble(s2);
        }catch (Exception e) {
            throw new CalculationException("\"" + s2 + "\"无法转换为double", e);
        }
        // Exact BigDecimal sum with the larger scale: "0.1+0.2" gives "0.3", and "1.50+2" gives
        // "3.50".
        return new BigDecimal(s1).add(new BigDecimal(s2)).toPlainString();
    }
}
