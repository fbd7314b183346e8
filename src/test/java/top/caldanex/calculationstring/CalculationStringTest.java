/*
 * JUnit tests that build calculators through the factory, from the default set or chosen
 * operators, and compare string results. They check the step log, ordering by priority, divide
 * scale and rounding, bracket nesting and which errors surface. Each helper call builds a fresh
 * default calculator, so no state is shared between assertions.
 */
package top.caldanex.calculationstring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.math.RoundingMode;

import org.junit.Test;

import top.caldanex.calculationstring.exception.CalculationException;
import top.caldanex.calculationstring.exception.FactoryException;
import top.caldanex.calculationstring.log.DefaultLog;
import top.caldanex.calculationstring.operator.Add;
import top.caldanex.calculationstring.operator.Brackets;
import top.caldanex.calculationstring.operator.Divide;
import top.caldanex.calculationstring.operator.Multiply;
import top.caldanex.calculationstring.operator.Subtract;

/**
 * 默认运算符、工厂、log 与错误的测试<br>
 * */
public class CalculationStringTest {

    private static String calculate(String expression) throws Exception {
        return CalculationFactory.newDefaultCalculationString().calculation(expression);
    }

    /**
     * The log is seeded with the same expression so its first line, printed with two leading
     * spaces, is the original input.
     */
    private static String logOf(String expression) throws Exception {
        DefaultLog log = new DefaultLog(expression);
        CalculationFactory.newDefaultCalculationString().calculation(expression, log);
        return log.toString();
    }

    @Test
    public void defaultCalculatorKeepsPrecedenceAndExactDecimals() throws Exception {
        // Multiplication binds first: 0.2*3 gives 0.6, then 0.1+0.6 gives exactly 0.7.
        assertEquals("0.7", calculate("0.1+0.2*3"));
        // 小数位多于 6 位的积不写成 1E-8，后续运算仍能读取
        assertEquals("1.00000001", calculate("0.0001*0.0001+1"));
    }

    @Test
    public void defaultLogRecordsOneLineAStep() throws Exception {
        DefaultLog log = new DefaultLog("1+2*3");
        assertEquals("7", CalculationFactory.newDefaultCalculationString().calculation("1+2*3", log));
        // One line per step: the seed line starts with two spaces, later ones with "= ", and each
        // ends with a newline.
        assertEquals("  1+2*3\n= 1+6\n= 7\n", log.toString());
        // removeFirst gives the first recorded step, not the seed line, and removeLast gives the
        // final result, both without the "= " prefix.
        assertEquals("1+6", log.removeFirst());
        assertEquals("7", log.removeLast());
    }

    @Test
    public void factoryBuildsOnlyTheChosenOperators() throws Exception {
        CalculationString calculationString = new CalculationFactory().addOperator(new Add()).addOperator(new Multiply()).builder();
        // With no subtraction operator the "-1" is left as text: 2*3 gives 6, then 1+6 gives 7, so
        // the result is "7-1".
        assertEquals("7-1", calculationString.calculation("1+2*3-1"));
        // 没有减法时，数字后的减号不是加法左侧数字的负号
        assertEquals("5-5", calculationString.calculation("5-2+3"));
    }

    @Test
    public void factoryRefusesToBuildWithoutOperators() throws Exception {
        CalculationFactory calculationFactory = new CalculationFactory();
        assertThrows(FactoryException.class, calculationFactory::builder);
        // Adding the defaults and then calling empty must leave no operators, so builder fails
        // again.
        calculationFactory.addDefaultOperator();
        calculationFactory.empty();
        assertThrows(FactoryException.class, calculationFactory::builder);
    }

    @Test
    public void factoryOrdersGroupsByDescendingPriority() throws Exception {
        // 依次追加到末尾、插入到开头、插入到中间，再加入已有的组
        CalculationString calculationString = new CalculationFactory().addOperator(new Add()).addOperator(new Brackets())
                .addOperator(new Multiply()).addOperator(new Subtract()).addOperator(new Divide()).builder();
        // The bracket gives 3, then 3*3 gives 9 and 2/2 gives 1.00, then 9+1.00 gives 10.00; the
        // two places from the default divide carry into the sum.
        assertEquals("10.00", calculationString.calculation("(1+2)*3+2/2"));
    }

    @Test
    public void divideTakesScaleAndRoundingMode() throws Exception {
        // The default divide keeps two decimal places, so 2/3 rounds to 0.67.
        assertEquals("0.67", calculate("2/3"));
        // With scale 3 and RoundingMode.DOWN the extra digits are cut, giving 0.666.
        CalculationString calculationString = new CalculationFactory().addOperator(new Divide(3, RoundingMode.DOWN)).builder();
        assertEquals("0.666", calculationString.calculation("2/3"));
        // The one-argument form sets only the scale; seven places let 1/10000000 come out as
        // 0.0000001, not in exponent form.
        assertEquals("0.0000001", new CalculationFactory().addOperator(new Divide(7)).builder().calculation("1/10000000"));
    }

    @Test
    public void equalPriorityRunsLeftToRight() throws Exception {
        // 6/2 gives 3.00 and then 3.00*3 gives 9.00; next 8-2 gives 6 and 6+9.00 gives 15.00.
        assertEquals("15.00", calculate("8-2+6/2*3"));
        // 减法留下的负数作为下一步的左侧数字
        assertEquals("2", calculate("1-2+3"));
        // 1-2 gives -1, then -1-3 gives -4, so the leading minus is read as the sign of the left
        // number.
        assertEquals("-4", calculate("1-2-3"));
    }

    @Test
    public void bracketsNestInBothFormsAndLogTheOuterText() throws Exception {
        // Full-width and ASCII brackets nest; each logged line shows the whole expression, with
        // the inner (2*3) rewritten to 6 inside the outer full-width pair.
        assertEquals("  （1+(2*3)）/2\n= （1+6）/2\n= 7/2\n= 3.50\n", logOf("（1+(2*3)）/2"));
        // 括号内无需计算时不写 log，也不删除前一条
        assertEquals("  (1+2)*(3)\n= 3*(3)\n= 3*3\n= 9\n", logOf("(1+2)*(3)"));
    }

    @Test
    public void errorsAreReported() throws Exception {
        // Each case has a number with two decimal points beside one of the four operators, or an
        // empty, unopened or unclosed bracket; all must raise CalculationException.
        for (String expression : new String[]{"1.2.3+1", "1+1.2.3", "1.2.3-1", "1-1.2.3", "1.2.3*1", "1*1.2.3", "1.2.3/1", "1/1.2.3",
                "()", ")((1)", "((1)"}) {
            assertThrows(expression, CalculationException.class, () -> calculate(expression));
        }
        // Division by zero is not wrapped: it surfaces as ArithmeticException rather than
        // CalculationException.
        assertThrows(ArithmeticException.class, () -> calculate("1/0"));
    }
}
