package top.caldanex.calculationstring;

import top.caldanex.calculationstring.log.F_LogProcessing;
import top.caldanex.calculationstring.log.I_CalculationLog;

/**
 * 计算过程控制器<br>
 * 可以利用该控制器调用 {@link CalculationString} 或处理输出到 {@link I_CalculationLog}
 * */
public class ProcessControl implements I_CalculationString, I_CalculationLog, I_CalculationConfigure {
    /**
     * One instance per operator step; it links the step to its calculator, the caller's log and an
     * optional rewrite of log text.
     */
    private final CalculationString calculationString;
    private F_LogProcessing logProcessing;
    private I_CalculationLog log;

    /**
     * 构造计算过程控制器
     * */
    public ProcessControl(CalculationString calculationString, I_CalculationLog log) {
        this.calculationString = calculationString;
        this.log = log;
    }

    /**
     * 调用 {@link CalculationString} 的 calculation(String) 方法<br>
     * 调用时不写入log
     * */
    @Override
    public String calculation(String expression) throws Exception {
        // Runs without a log, so this nested calculation leaves no entries.
        return calculationString.calculation(expression);
    }

    /**
     * 调用 {@link CalculationString} 的 calculation(String, I_CalculationLog) 方法<br>
     * 调用时将log参数传入
     * */
    @Override
    public <T extends I_CalculationLog> String calculation(String expression, T log) throws Exception {
        // Passing this ProcessControl itself as the log sends nested writes through writeLog
        // below, where logProcessing is applied; Brackets relies on this.
        return calculationString.calculation(expression, log);
    }

    /**
     * 写入log日志
     * 如果存在 {@link F_LogProcessing} 则 writeLog时会先处理字符串再向log写入
     * */
    @Override
    public void writeLog(String logText) throws Exception {
        // Without a log, writes are dropped.
        if (this.log != null) {
            if (this.logProcessing == null) {
                this.log.writeLog(logText);
            }else {
                this.log.writeLog(this.logProcessing.processing(logText));
            }
        }
    }

    /**
     * 删除log中的最后条的字符串
     * */
    @Override
    public String removeLast() throws Exception {
        if (log != null) {
            return log.removeLast();
        }
        // null when there is no log to remove from.
        return null;
    }

    @Override
    public Object getConfigure() {
        return calculationString.getConfigure();
    }

    @Override
    public <T> T getConfigure(Class<T> tClass) {
        return calculationString.getConfigure(tClass);
    }

    public CalculationString getCalculationString() {
        return calculationString;
    }

    public I_CalculationLog getLog() {
        return log;
    }

    public <T extends I_CalculationLog> T getLog(Class<T> logClass) {
        // Throws ClassCastException when the log is not of that class; no log gives null.
        return logClass.cast(this.log);
    }

    public <T extends I_CalculationLog> void setLog(T log) {
        this.log = log;
    }

    public F_LogProcessing getLogProcessing() {
        return logProcessing;
    }

    /**
     * 设置 logProcessing 对象<br>
     * 当存在 logProcessing 时，每次 writeLog 会先调用 {@link F_LogProcessing#processing(String)} 方法处理字符串，再写入log<br>
     * 例如：<br>
     * 括号运算符计算括号内的表达式时，为使log中保留括号外的部分，可以这样使用：<br>
     * <pre>
     *     processControl.setLogProcessing(logText -> capture.getBeforeCaptureString() + logText + capture.getAfterCaptureString());
     *     String replaceString = processControl.calculation(captureString, processControl);
     *     expression = capture.replace(replaceString);
     *     processControl.setLogProcessing(null);
     * </pre>
     * @see I_CalculationLog
     * @see F_LogProcessing
     * */
    public void setLogProcessing(F_LogProcessing logProcessing) {
        // Applies to every later write on this instance until it is set back to null.
        this.logProcessing = logProcessing;
    }
}
