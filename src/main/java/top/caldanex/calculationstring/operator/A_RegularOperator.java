/*
 * Supplies isExist and peerPriority for operators defined by a regular expression, compiling
 * regularText afresh on each call.
 */
package top.caldanex.calculationstring.operator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

abstract class A_RegularOperator implements I_Operator {

    public abstract String regularText() throws Exception;

    @Override
    public int peerPriority(String expression) throws Exception {
        Matcher matcher = Pattern.compile(this.regularText()).matcher(expression);
        if (matcher.find()) {
            // Distance from the first match to the end. In "6/2*3" a match at index 2 gives 3, so
            // matches further left score higher.
            return expression.length() - matcher.start();
        }
        return -1;
    }

    @Override
    public boolean isExist(String expression) throws Exception {
        return Pattern.compile(this.regularText()).matcher(expression).find();
    }
}
