/*
 * Groups empty nested marker classes for the kinds of statistics: flow, memory, thread, CPU and
 * watch. None of them has fields or methods.
 */
package perf.util;

/**
 * 统计类型的数据。
 */
public class PerfTypes {

    /**
     * 流量监测
     */
    public static class FlowType {

    }

    /**
     * 内存检测
     */
    public static class MemoryType {

    }

    /**
     * 线程检测
     */
    public static class ThreadType {

    }

    /**
     * CPU
     */
    public static class CpuType {

    }

    public static class WatchType {

    }
}
