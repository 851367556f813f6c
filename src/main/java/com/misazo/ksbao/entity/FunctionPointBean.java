/*
 * Holds a response made of a message, a status code and a data object whose many fields each carry
 * an app id and a VIP flag. Every entry type is an empty subclass of BaseTestBean, so all entries
 * share the same two values and the same toString, and differ only in their class and the field
 * that holds them. All classes implement Serializable, so a whole response, nested entries
 * included, can be written with Java serialization. Nothing here checks values: any entry not
 * filled in stays null, and status and appID default to 0.
 */
package com.misazo.ksbao.entity;

import java.io.Serializable;

public class FunctionPointBean implements Serializable {

    private String msg;
    /**
     * This is null until setData runs, and nothing here initializes it, so callers reading entries
     * through getData must check for null first.
     */
    private DataBean data;
    /**
     * Defaults to 0 when never set; the class attaches no meaning to any value.
     */
    private int status;

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Stores the given reference as is, so later changes made through that DataBean are seen
     * through this response and through getData.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * String concatenation renders null fields as the text null and calls the DataBean's own
     * toString, so the DataBean text is nested in the output. For example, msg "ok", status 1 and
     * no data give FunctionPointBean{msg='ok', data=null, status=1}.
     */
    @Override
    public String toString() {
        return "FunctionPointBean{" +
                "msg='" + msg + '\'' +
                ", data=" + data +
                ", status=" + status +
                '}';
    }

    /**
     * As a static nested class, this can be created without a FunctionPointBean instance. It holds
     * one optional entry for each key, and the class itself fills in no field, so each stays null
     * until its setter runs.
     */
    public static class DataBean implements Serializable {
        /**
         * Prints the 26 fields from ExamPointRemembe to SuperLearning in declaration order; the
         * fields declared from HigncallVideo on are not part of the output. Each entry prints
         * through the inherited BaseTestBean.toString, so the class name shown is always
         * BaseTestBean. A VideoCourse with appID 7 and isVip true appears as
         * VideoCourse=BaseTestBean{appID=7, isVip=true}, and an unset entry appears as null.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "ExamPointRemembe=" + ExamPointRemembe +
                    ", VideoCourse=" + VideoCourse +
                    ", BaseTest=" + BaseTest +
                    ", Defend=" + Defend +
                    ", BetExam=" + BetExam +
                    ", SprintPackage=" + SprintPackage +
                    ", SpeakPoint=" + SpeakPoint +
                    ", SpeakError=" + SpeakError +
                    ", yhyczxlx=" + yhyczxlx +
                    ", PaperVideo=" + PaperVideo +
                    ", SprintOldExam=" + SprintOldExam +
                    ", Special=" + Special +
                    ", PrivateEdu=" + PrivateEdu +
                    ", zdaljjk=" + zdaljjk +
                    ", alzxlx=" + alzxlx +
                    ", msqtfdk=" + msqtfdk +
                    ", gpkdcck=" + gpkdcck +
                    ", YMLJPTest=" + YMLJPTest +
                    ", YMLJPVideo=" + YMLJPVideo +
                    ", Grabpoints=" + Grabpoints +
                    ", Pocketbook=" + Pocketbook +
                    ", DoubleTeacher=" + DoubleTeacher +
                    ", Relearning=" + Relearning +
                    ", SJPD=" + SJPD +
                    ", recitePoint=" + recitePoint +
                    ", SuperLearning=" + SuperLearning +
                    '}';
        }

        /**
         * Field names are used as they stand, some with an upper-case and some with a lower-case
         * first letter. The toString labels repeat these exact names, so renaming a field means
         * updating its accessors and its label together.
         */
        private ExamPointRemembeBean ExamPointRemembe;
        private VideoCourseBean VideoCourse;
        private BaseTestBean BaseTest;
        private DefendBean Defend;
        private BetExamBean BetExam;
        private SprintPackageBean SprintPackage;
        private SpeakPointBean SpeakPoint;
        /**
         * The type is SpeaErrorBean, whose spelling differs from the field name; getSpeakError and
         * setSpeakError both use that type.
         */
        private SpeaErrorBean SpeakError;
        private YhyczxlxBean yhyczxlx;
        private PaperVideoBean PaperVideo;
        private SprintOldExamBean SprintOldExam;
        private SpecialBean Special;
        private PrivateEduBean PrivateEdu;
        private ZdaljjkBean zdaljjk;
        private AlzxlxBean alzxlx;
        private MsqtfdkBean msqtfdk;
        private GpkdcckBean gpkdcck;
        private YMLJPTestBean YMLJPTest;
        private YMLJPVideoBean YMLJPVideo;
        private GrabpointsBean Grabpoints;
        private PocketbookBean Pocketbook;
        private DoubleTeacherBean DoubleTeacher;
        private RelearningBean Relearning;
        private SJPDBean SJPD;
        private RecitePointBean recitePoint;
        private SuperLearningBean SuperLearning;
        private HigncallVideoBean HigncallVideo;
        /**
         * The field shares its name with its type. In a declaration Java reads ShorthandTest as
         * the nested class, while inside getShorthandTest the returned ShorthandTest is the field.
         */
        private ShorthandTest ShorthandTest;
        private PracticalSkill PracticalSkill;
        private PrepareExamBean PrepareExam;
        private PointExamBean PointExam;
        private ExamAnalysisBean examana;

        public PrepareExamBean getPrepareExam() {
            return PrepareExam;
        }

        /**
         * No this prefix is needed because the parameter prepareExam differs in case from the
         * field PrepareExam. The other setters whose field starts with an upper-case letter rely
         * on the same difference.
         */
        public void setPrepareExam(PrepareExamBean prepareExam) {
            PrepareExam = prepareExam;
        }

        public PointExamBean getPointExam() {
            return PointExam;
        }

        public void setPointExam(PointExamBean pointExam) {
            PointExam = pointExam;
        }

        public ExamAnalysisBean getExamana() {
            return examana;
        }

        private ReviewReplyBean ReviewReply;
        private PerefineTest PerefineTest;
        private TheoreGuidBean TheoreGuid;
        private ReviewTestBean ReviewTest;
        private SprintBefExamBean SprintBefExam;
        private YYZNBean yyzn;
        private ZbPlaybackBean ZbPlayback;
        private ThTrainBean ThTrain;
        private KDSJBean kdsj;
        private ClinicalCaseBean ClinicalCase;
        private ExamAnalyseBean ExamAnalyse;
        private CaseExamBean CaseExam;
        private BookATrainingBean BookATraining;
        private OnlineTrainingBean OnlineTraining;
        private ExamOldAnalyzeBean ExamOldAnalyze;

        public ThTrainBean getThTrain() {
            return ThTrain;
        }

        public void setThTrain(ThTrainBean thTrain) {
            ThTrain = thTrain;
        }

        public BookATrainingBean getBookATraining() {
            return BookATraining;
        }

        public void setBookATraining(BookATrainingBean bookATraining) {
            BookATraining = bookATraining;
        }

        public OnlineTrainingBean getOnlineTraining() {
            return OnlineTraining;
        }

        public void setOnlineTraining(OnlineTrainingBean onlineTraining) {
            OnlineTraining = onlineTraining;
        }

        public ReviewTestBean getReviewTest() {
            return ReviewTest;
        }

        public void setReviewTest(ReviewTestBean reviewTest) {
            ReviewTest = reviewTest;
        }

        public ReviewReplyBean getReviewReply() {
            return ReviewReply;
        }

        public void setReviewReply(ReviewReplyBean reviewReply) {
            ReviewReply = reviewReply;
        }

        public YYZNBean getYyzn() {
            return yyzn;
        }

        public void setYyzn(YYZNBean yyzn) {
            // Field and parameter share the name yyzn, so this is required here. Without it the
            // parameter would be assigned to itself and the field would stay null.
            this.yyzn = yyzn;
        }

        public ZbPlaybackBean getZbPlayback() {
            return ZbPlayback;
        }

        public KDSJBean getKdsj() {
            return kdsj;
        }

        public void setKdsj(KDSJBean kdsj) {
            this.kdsj = kdsj;
        }

        public SprintBefExamBean getSprintBefExam() {
            return SprintBefExam;
        }

        public void setSprintBefExam(SprintBefExamBean sprintBefExam) {
            SprintBefExam = sprintBefExam;
        }

        public ExamOldAnalyzeBean getExamOldAnalyze() {
            return ExamOldAnalyze;
        }

        public void setExamOldAnalyze(ExamOldAnalyzeBean examOldAnalyze) {
            ExamOldAnalyze = examOldAnalyze;
        }

        public ExamAnalyseBean getExamAnalyse() {
            return ExamAnalyse;
        }

        public void setExamAnalyse(ExamAnalyseBean examAnalyse) {
            ExamAnalyse = examAnalyse;
        }

        public CaseExamBean getCaseExam() {
            return CaseExam;
        }

        public void setCaseExam(CaseExamBean caseExam) {
            CaseExam = caseExam;
        }

        public TheoreGuidBean getTheoreGuid() {
            return TheoreGuid;
        }

        /**
         * The parameter is spelled exactly like the field, so only this.TheoreGuid reaches the
         * field.
         */
        public void setTheoreGuid(TheoreGuidBean TheoreGuid) {
            this.TheoreGuid = TheoreGuid;
        }

        public ShorthandTest getShorthandTest() {
            return ShorthandTest;
        }


        public HigncallVideoBean getHigncallVideo() {
            return HigncallVideo;
        }

        public void setHigncallVideo(HigncallVideoBean higncallVideo) {
            HigncallVideo = higncallVideo;
        }

        public PrivateEduBean getPrivateEdu() {
            return PrivateEdu;
        }

        public PracticalSkill getPracticalSkill() {
            return PracticalSkill;
        }

        public PerefineTest getPerefineTest() {
            return PerefineTest;
        }

        public void setPerefineTest(PerefineTest perefineTest) {
            PerefineTest = perefineTest;
        }


        public ClinicalCaseBean getClinicalCase() {
            return ClinicalCase;
        }

        public void setClinicalCase(ClinicalCaseBean clinicalCase) {
            ClinicalCase = clinicalCase;
        }

        public ExamPointRemembeBean getExamPointRemembe() {
            return ExamPointRemembe;
        }

        public void setExamPointRemembe(ExamPointRemembeBean examPointRemembe) {
            ExamPointRemembe = examPointRemembe;
        }

        public VideoCourseBean getVideoCourse() {
            return VideoCourse;
        }

        public void setVideoCourse(VideoCourseBean videoCourse) {
            VideoCourse = videoCourse;
        }

        public BaseTestBean getBaseTest() {
            return BaseTest;
        }

        public void setBaseTest(BaseTestBean baseTest) {
            BaseTest = baseTest;
        }

        public DefendBean getDefend() {
            return Defend;
        }

        public void setDefend(DefendBean defend) {
            Defend = defend;
        }

        public BetExamBean getBetExam() {
            return BetExam;
        }

        public void setBetExam(BetExamBean betExam) {
            BetExam = betExam;
        }

        public SprintPackageBean getSprintPackage() {
            return SprintPackage;
        }

        public void setSprintPackage(SprintPackageBean sprintPackage) {
            SprintPackage = sprintPackage;
        }

        public SpeakPointBean getSpeakPoint() {
            return SpeakPoint;
        }

        public void setSpeakPoint(SpeakPointBean speakPoint) {
            SpeakPoint = speakPoint;
        }

        public SpeaErrorBean getSpeakError() {
            return SpeakError;
        }

        public void setSpeakError(SpeaErrorBean speakError) {
            SpeakError = speakError;
        }

        public YhyczxlxBean getYhyczxlx() {
            return yhyczxlx;
        }

        public void setYhyczxlx(YhyczxlxBean yhyczxlx) {
            this.yhyczxlx = yhyczxlx;
        }

        public PaperVideoBean getPaperVideo() {
            return PaperVideo;
        }

        public void setPaperVideo(PaperVideoBean paperVideo) {
            PaperVideo = paperVideo;
        }

        public SprintOldExamBean getSprintOldExam() {
            return SprintOldExam;
        }

        public void setSprintOldExam(SprintOldExamBean sprintOldExam) {
            SprintOldExam = sprintOldExam;
        }

        public SpecialBean getSpecial() {
            return Special;
        }

        public void setSpecial(SpecialBean special) {
            Special = special;
        }


        public void setPrivateEdu(PrivateEduBean privateEdu) {
            PrivateEdu = privateEdu;
        }

        public ZdaljjkBean getZdaljjk() {
            return zdaljjk;
        }

        public void setZdaljjk(ZdaljjkBean zdaljjk) {
            this.zdaljjk = zdaljjk;
        }

        public AlzxlxBean getAlzxlx() {
            return alzxlx;
        }

        public void setAlzxlx(AlzxlxBean alzxlx) {
            this.alzxlx = alzxlx;
        }

        public void setThTrain(ExamAnalysisBean examAnalysis) {

        }

        /**
         * Holds the examana entry. It is declared among the accessors but, like every other entry
         * type, adds nothing to BaseTestBean.
         */
        public static class ExamAnalysisBean extends BaseTestBean {

        }

        public MsqtfdkBean getMsqtfdk() {
            return msqtfdk;
        }

        public void setMsqtfdk(MsqtfdkBean msqtfdk) {
            this.msqtfdk = msqtfdk;
        }

        public GpkdcckBean getGpkdcck() {
            return gpkdcck;
        }

        public void setGpkdcck(GpkdcckBean gpkdcck) {
            this.gpkdcck = gpkdcck;
        }

        public YMLJPTestBean getYMLJPTest() {
            return YMLJPTest;
        }

        public void setYMLJPTest(YMLJPTestBean YMLJPTest) {
            this.YMLJPTest = YMLJPTest;
        }

        public YMLJPVideoBean getYMLJPVideo() {
            return YMLJPVideo;
        }

        public void setYMLJPVideo(YMLJPVideoBean YMLJPVideo) {
            this.YMLJPVideo = YMLJPVideo;
        }

        public GrabpointsBean getGrabpoints() {
            return Grabpoints;
        }

        public void setGrabpoints(GrabpointsBean grabpoints) {
            Grabpoints = grabpoints;
        }

        public PocketbookBean getPocketbook() {
            return Pocketbook;
        }

        public void setPocketbook(PocketbookBean pocketbook) {
            Pocketbook = pocketbook;
        }

        public DoubleTeacherBean getDoubleTeacher() {
            return DoubleTeacher;
        }

        public void setDoubleTeacher(DoubleTeacherBean doubleTeacher) {
            DoubleTeacher = doubleTeacher;
        }

        public RelearningBean getRelearning() {
            return Relearning;
        }

        public void setRelearning(RelearningBean relearning) {
            Relearning = relearning;
        }

        public SJPDBean getSJPD() {
            return SJPD;
        }

        public void setSJPD(SJPDBean SJPD) {
            this.SJPD = SJPD;
        }

        public RecitePointBean getRecitePoint() {
            return recitePoint;
        }

        public void setRecitePoint(RecitePointBean recitePoint) {
            this.recitePoint = recitePoint;
        }

        public SuperLearningBean getSuperLearning() {
            return SuperLearning;
        }

        public void setSuperLearning(SuperLearningBean superLearning) {
            SuperLearning = superLearning;
        }

        /**
         * None of the following classes adds members; each exists so that a DataBean field has its
         * own type. appID, isVip, their accessors and toString all come from BaseTestBean, so an
         * instance of any of them can be passed where a BaseTestBean is expected.
         */
        public static class BookATrainingBean extends BaseTestBean {

        }

        public static class ReviewReplyBean extends BaseTestBean {

        }

        public static class YYZNBean extends BaseTestBean {

        }

        public static class ZbPlaybackBean extends BaseTestBean {

        }

        public static class OnlineTrainingBean extends BaseTestBean {

        }

        public static class ReviewTestBean extends BaseTestBean {

        }

        public static class ThTrainBean extends BaseTestBean {

        }

        public static class KDSJBean extends BaseTestBean {

        }

        public static class PerefineTest extends BaseTestBean {

        }

        public static class PracticalSkill extends BaseTestBean {

        }

        public static class ShorthandTest extends BaseTestBean {

        }

        public static class ExamAnalyseBean extends BaseTestBean {

        }

        public static class PointExamBean extends BaseTestBean {

        }

        public static class CaseExamBean extends BaseTestBean {

        }

        public static class HigncallVideoBean extends BaseTestBean {

        }

        public static class PrepareExamBean extends BaseTestBean {

        }

        public static class ClinicalCaseBean extends BaseTestBean {

        }

        public static class SuperLearningBean extends BaseTestBean {

        }

        public static class SJPDBean extends BaseTestBean {

        }

        public static class RelearningBean extends BaseTestBean {

        }

        public static class SprintBefExamBean extends BaseTestBean {

        }

        public static class ExamOldAnalyzeBean extends BaseTestBean {

        }

        public static class DoubleTeacherBean extends BaseTestBean {

        }

        public static class PocketbookBean extends BaseTestBean {

        }

        public static class GrabpointsBean extends BaseTestBean {

        }

        public static class YMLJPVideoBean extends BaseTestBean {

        }

        public static class YMLJPTestBean extends BaseTestBean {

        }

        public static class GpkdcckBean extends BaseTestBean {

        }

        public static class MsqtfdkBean extends BaseTestBean {

        }

        public static class AlzxlxBean extends BaseTestBean {

        }

        public static class ZdaljjkBean extends BaseTestBean {

        }

        public static class PrivateEduBean extends BaseTestBean {

        }

        public static class SpecialBean extends BaseTestBean {

        }

        public static class SprintPackageBean extends BaseTestBean {

        }

        public static class SprintOldExamBean extends BaseTestBean {

        }

        public static class RecitePointBean extends BaseTestBean {

        }

        public static class YhyczxlxBean extends BaseTestBean {

        }

        public static class SpeaErrorBean extends BaseTestBean {

        }

        public static class TheoreGuidBean extends BaseTestBean {

        }

        public static class SpeakPointBean extends BaseTestBean {

        }

        public static class BetExamBean extends BaseTestBean {

        }

        public static class PaperVideoBean extends BaseTestBean {

        }

        public static class VideoCourseBean extends BaseTestBean {

        }

        public static class DefendBean extends BaseTestBean {

        }

        public static class ExamPointRemembeBean extends BaseTestBean {

        }

        /**
         * The common base of every entry type. Serializable is declared here, so each subclass
         * inherits it, and through DataBean so does the whole response.
         */
        public static class BaseTestBean implements Serializable {

            /**
             * Defaults to 0 when never set.
             */
            private int appID;
            /**
             * Defaults to false, so isIsVip returns false for an entry built without setIsVip.
             */
            private boolean isVip;

            public int getAppID() {
                return appID;
            }

            public void setAppID(int appID) {
                this.appID = appID;
            }

            /**
             * The accessor name adds the is prefix to the field name isVip, so the class has
             * neither an isVip() nor a getIsVip() method.
             */
            public boolean isIsVip() {
                return isVip;
            }

            public void setIsVip(boolean isVip) {
                this.isVip = isVip;
            }

            @Override
            public String toString() {
                // Prints only the two shared values: appID 3 and isVip false give
                // BaseTestBean{appID=3, isVip=false}. The subclass name is left out, so two
                // entries of different types with equal values print identically.
                return "BaseTestBean{" +
                        "appID=" + appID +
                        ", isVip=" + isVip +
                        '}';
            }
        }
    }
}
