/*
 * Evaluates the first outermost bracketed part of an expression by running its inside through the
 * whole calculator and putting the result back in place of the brackets. ASCII and full-width
 * brackets are both accepted and may pair with each other. While the inner run logs, each entry is
 * wrapped with the text around the brackets, so the log keeps showing the whole expression.
 */
package top.caldanex.calculationstring.operator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import top.caldanex.calculationstring.ProcessControl;
import top.caldanex.calculationstring.exception.CalculationException;

public class Brackets implements I_Operator {
    /**
     * Matches an opening bracket followed, after any text without a closing bracket, by a closing
     * one. It only signals that brackets remain; getCapture decides which pair is evaluated.
     */
    private final Pattern pattern = Pattern.compile("[（(][^）)]*[）)]");

    @Override
    public int priority() {
        return 127;
    }

    @Override
    public boolean isExist(String expression) throws Exception {
        return pattern.matcher(expression).find();
    }

    @Override
    public int peerPriority(String expression) throws Exception {
        Matcher matcher = pattern.matcher(expression);
        if (matcher.find()) {
            // Same distance-to-end rule as the regex operators. Among the default operators only
            // Brackets has priority 127, so this value is compared only when another operator
            // shares that priority.
            return expression.length() - matcher.start();
        }
        return -1;
    }

    @Override
    public String calculation(String expression, ProcessControl processControl) throws Exception {
        Capture capture = getCapture(expression);
        String captureString = capture.getCaptureString();

        //设置LogProcessing，使括号内计算写入的每条log都拼接上括号前后的字符串
        processControl.setLogProcessing(logText -> capture.getBeforeCaptureString() + logText + capture.getAfterCaptureString());
        // Passing processControl as the log sends inner entries through its writeLog, where they
        // gain the outer text. Re-entering the calculator also evaluates brackets nested inside
        // the capture.
        String replaceString = processControl.calculation(captureString, processControl);
        // For "2*(1+3)" the inside spans 3 to 6 and evaluates to "4"; the bracket characters at 2
        // and 6 are dropped, giving "2*4".
        expression = capture.replace(replaceString);
        //取消LogProcessing，括号内计算产生过log时删除其最后一条
        processControl.setLogProcessing(null);
        // The last inner entry reads "2*(4)". It is removed because the line below records "2*4"
        // in its place. Unchanged inner text, as in "2*(3)", wrote no entry, so none is removed.
        if (!replaceString.equals(captureString)) {
            processControl.removeLast();
        }

        //输出替换后的表达式
        processControl.writeLog(expression);

        return expression;
    }

    private Capture getCapture(String expression) throws Exception {
        // Depth of open brackets seen so far. The capture starts when it rises to 1 and ends when
        // it falls back to 0, so inner pairs are skipped.
        int weight = 0;
        Capture capture = new Capture(expression);
        char[] expressionCharArray = expression.toCharArray();
        for (int i = 0; i < expressionCharArray.length; i++) {
            char c = expressionCharArray[i];
            if (c == '(' || c == '（') {
                weight++;
                if (weight == 1) {
                    int beginIndex = i + 1;
                    // An opening bracket as the last character has no inside to capture.
                    if (beginIndex >= expressionCharArray.length) {
                        throw new CalculationException(expression + " 捕获失败");
                    }
                    capture.setBeginIndex(beginIndex);
                }
            }else if(c == ')' || c == '）') {
                weight--;
                if (weight == 0) {
                    capture.setEndIndex(i);
                    return capture;
                }
                // A closing bracket before any opening one drives the depth below zero, as in
                // ")1+(2)".
                if (weight < 0) {
                    throw new CalculationException(expression + " 括号捕获失败：反括号未闭合");
                }
            }
        }
        // Reached when the text ends while a bracket is still open, as in "(1+2".
        throw new CalculationException(expression + " 括号捕获失败：正括号未闭合");
    }


    protected class Capture {
        private final String expression;
        private int beginIndex;
        private int endIndex;

        public Capture(String expression) {
            this.expression = expression;
        }

        public String getCaptureString() throws Exception {
            // For "2*()" begin and end are both 3, so the inside is empty and this throws.
            String captureString = expression.substring(beginIndex, endIndex);
            if ("".equals(captureString)) {
                throw new CalculationException(expression + " 捕获失败：括号内字符串为空");
            }
            return captureString;
        }

        public String getBeforeCaptureString() throws Exception {
            // beginIndex is one past the opening bracket, so this includes it;
            // getAfterCaptureString starts at the closing bracket, so logged inner steps keep both
            // brackets.
            return expression.substring(0, beginIndex);
        }

        public String getAfterCaptureString() throws Exception {
            return expression.substring(endIndex);
        }

        public String replace(String replaceString) throws Exception {
            // beginIndex - 1 and endIndex + 1 step over the bracket characters themselves.
            return expression.substring(0, beginIndex - 1) + replaceString + expression.substring(endIndex + 1);
        }

        public String getExpression() {
            return expression;
        }

        public int getBeginIndex() {
            return beginIndex;
        }

        public void setBeginIndex(int beginIndex) {
            this.beginIndex = beginIndex;
        }

        public int getEndIndex() {
            return endIndex;
        }

        public void setEndIndex(int endIndex) {
            this.endIndex = endIndex;
        }
    }
}
