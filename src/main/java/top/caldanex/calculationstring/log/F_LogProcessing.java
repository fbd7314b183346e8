package top.caldanex.calculationstring.log;

/**
 * 计算日志处理器
 * 默认会将 {@link String} 字符串直接写入 {@link I_CalculationLog} 日志
 * 你可以利用LogProcessing将字符串再次处理<br>
 * 如计算时替换了字符串，为了log的可读性需要将字符串再次处理，又不需要额外在重新输出log
 * */
@FunctionalInterface
public interface F_LogProcessing {
    /**
     * 处理log日志字符串
     * @param logText log原本需要输出的内容
     * @return 调用 {@link F_LogProcessing} 后的返回值会直接被输入到
     *          {@link I_CalculationLog#writeLog(String)} 方法中作为被输出的字符串
     * */
    String processing(String logText) throws Exception;
}
