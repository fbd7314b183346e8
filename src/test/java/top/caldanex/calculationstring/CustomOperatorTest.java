/*
 * Tests that callers can add their own operators beside the defaults and control when they run
 * through priority. The custom operators read numbered groups, read named groups, implement the
 * operator interface directly with recursion through ProcessControl, or read a configure value.
 * defaultWith builds a calculator holding one custom operator plus the default set, as the results
 * that need * and + show. The last test shows the configure value is fixed when the calculator is
 * built.
 */
package top.caldanex.calculationstring;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import top.caldanex.calculationstring.log.DefaultLog;
import top.caldanex.calculationstring.operator.A_NamedRegularOperator;
import top.caldanex.calculationstring.operator.A_NormalRegularOperator;
import top.caldanex.calculationstring.operator.I_Operator;

/**
 * 调用者自定义运算符与配置信息的测试<br>
 * */
public class CustomOperatorTest {

    /**
     * 乘方，编号捕获组
     * */
    static class Power extends A_NormalRegularOperator {
        @Override
        public String regularText() {
            // Group 1 is the base, which may carry a decimal point, and group 2 a whole exponent;
            // index 0 is the full match, so the operands start at 1.
            return "([\\d.]+)\\^(\\d+)";
        }

        @Override
        public int priority() {
            return 110;
        }

        @Override
        public String calculation(String[] captureStrings, ProcessControl processControl) {
            // The returned string stands in for the matched text; BigDecimal.pow gives an exact
            // result, e.g. 2^3 gives 8.
            return new BigDecimal(captureStrings[1]).pow(Integer.parseInt(captureStrings[2])).toString();
        }
    }

    /**
     * 取模，命名捕获组
     * */
    static class Modulo extends A_NamedRegularOperator {
        @Override
        public String regularText() {
            // Named groups a and b capture the two whole-number operands.
            return "(?<a>\\d+)%(?<b>\\d+)";
        }

        @Override
        public String[] NamedList() {
            return new String[]{"a", "b"};
        }

        @Override
        public int priority() {
            return 100;
        }

        @Override
        public String calculation(Map<String, String> capturesMap, ProcessControl processControl) {
            // The empty-string key holds the whole matched text, here a%b, which this assertion
            // checks.
            assertEquals(capturesMap.get("a") + "%" + capturesMap.get("b"), capturesMap.get(""));
            // BigInteger.mod needs a positive divisor; a b of zero throws ArithmeticException.
            return new BigInteger(capturesMap.get("a")).mod(new BigInteger(capturesMap.get("b"))).toString();
        }
    }

    /**
     * 平方 sq[...]，括号内的表达式由整个计算器计算
     * */
    static class Square implements I_Operator {
        /**
         * The contents may not contain square brackets, so with nesting only an innermost sq[...]
         * can match.
         */
        private final Pattern pattern = Pattern.compile("sq\\[([^\\[\\]]*)]");

        @Override
        public int priority() {
            return 120;
        }

        @Override
        public boolean isExist(String expression) {
            return pattern.matcher(expression).find();
        }

        @Override
        public int peerPriority(String expression) {
            return 0;
        }

        @Override
        public String calculation(String expression, ProcessControl processControl) throws Exception {
            Matcher matcher = pattern.matcher(expression);
            // A fresh matcher must call find before start, end and group can be used.
            matcher.find();
            // While the inner text is calculated, each log line it produces is wrapped back into
            // the outer text, so the log shows sq[3]*2 rather than 3.
            processControl.setLogProcessing(logText -> expression.substring(0, matcher.start(1)) + logText + expression.substring(matcher.end(1)));
            // The bracket contents go through the whole calculator via processControl, so any
            // registered operator works inside.
            BigDecimal value = new BigDecimal(processControl.calculation(matcher.group(1), processControl));
            // Resetting to null stops later log lines from being wrapped into this expression.
            processControl.setLogProcessing(null);
            // The full sq[...] span is replaced by the square, so sq[3] becomes 9.
            String result = expression.substring(0, matcher.start()) + value.multiply(value) + expression.substring(matcher.end());
            // Logs the rewritten expression as its own step, giving the "= 9*2" line.
            processControl.writeLog(result);
            return result;
        }
    }

    /**
     * 乘以配置信息中的整数，如 “3x”
     * */
    static class Times extends A_NormalRegularOperator {
        @Override
        public String regularText() {
            return "(\\d+)x";
        }

        @Override
        public int priority() {
            return 120;
        }

        @Override
        public String calculation(String[] captureStrings, ProcessControl processControl) {
            // The int parse fails beyond int range, and the int product can overflow silently;
            // with configure 10, 3x gives 30.
            return String.valueOf(Integer.parseInt(captureStrings[1]) * processControl.getConfigure(Integer.class));
        }
    }

    private static CalculationString defaultWith(I_Operator operator) throws Exception {
        return new CalculationFactory().addOperator(operator).builderDefault();
    }

    @Test
    public void numberedGroupOperatorRunsBeforeLowerPriorities() throws Exception {
        // 2^3 gives 8, then 8*2 gives 16, then 16+1 gives 17.
        assertEquals("17", defaultWith(new Power()).calculation("2^3*2+1"));
    }

    @Test
    public void namedGroupOperatorJoinsItsPriorityGroup() throws Exception {
        // The result is 3 only if 2*4 runs before the modulo: 8 mod 5 is 3, whereas running 4%5
        // first would give 8.
        assertEquals("3", defaultWith(new Modulo()).calculation("2*4%5"));
    }

    @Test
    public void operatorOnProcessControlCalculatesAndLogsNestedText() throws Exception {
        DefaultLog log = new DefaultLog("sq[1+2]*2");
        assertEquals("18", defaultWith(new Square()).calculation("sq[1+2]*2", log));
        // The second line comes from the wrapped inner log, the third from Square itself and the
        // last from the default multiply.
        assertEquals("  sq[1+2]*2\n= sq[3]*2\n= 9*2\n= 18\n", log.toString());
    }

    @Test
    public void configureIsTakenWhenTheCalculatorIsBuilt() throws Exception {
        CalculationFactory calculationFactory = new CalculationFactory().addOperator(new Times());
        calculationFactory.setConfigure(10);
        CalculationString calculationString = calculationFactory.builder();
        // Changing the factory after builder does not reach the built calculator, which still
        // multiplies by 10.
        calculationFactory.setConfigure(20);
        assertEquals("30", calculationString.calculation("3x"));
        assertEquals(Integer.valueOf(10), calculationString.getConfigure(Integer.class));
    }
}
