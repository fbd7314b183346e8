package top.caldanex.calculationstring.log;

/**
 * 计算Log<br>
 * 可以使用 {@link top.caldanex.calculationstring.ProcessControl} 向log中输入或删除字符串
 * 控制log输出
 * */
public interface I_CalculationLog {
    /**
     * 计算过程中每计算一次，都会将计算后的表达式 logText 写入log<br>
     * <br>
     * 例如使用默认运算符计算表达式 “1+2+3+4+5” 时，<br>
     * 加法每次捕获并计算一处，得出 “3+3+4+5” 后将结果写入 log，<br>
     * 再计算得出 “6+4+5”，再将结果写入 log，依此类推<br>
     * @param logText 计算的即时结果
     * @throws Exception 写入失败
     * */
    void writeLog(String logText) throws Exception;

    /**
     * 删除log中的最后条的字符串<br>
     * 可用于删除计算过程中产生的重复记录
     * @return 被删除的最后一条字符串
     * @throws Exception 删除失败
     * */
    String removeLast() throws Exception;
}
