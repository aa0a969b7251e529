-- Tables read and written by the settlement (baixa). Plain DDL for SQL Server, which H2 also
-- runs in MODE=MSSQLServer. No client or invoice data ships here.

CREATE TABLE RC_CLI (
    CD_CLI              INT PRIMARY KEY,
    RZ_CLI              VARCHAR(60)
);

-- VL_DP is the debt's value; SLD_DP what is left of it after its credits (atualizaSaldo).
CREATE TABLE RC_DEB (
    CD_EMP              INT NOT NULL,
    CD_FILIAL           INT NOT NULL,
    CD_RC_DEB           INT NOT NULL,
    CD_CLI              INT NOT NULL,
    NR_FATURA           VARCHAR(20),
    NR_DP               INT,
    PARC                INT,
    VL_DP               NUMERIC(15,2) NOT NULL,
    SLD_DP              NUMERIC(15,2) NOT NULL,
    PRIMARY KEY (CD_EMP, CD_FILIAL, CD_RC_DEB)
);

-- VLR_PARC is the installment's value; SLD_PARC_CRED what is left of it after its credits.
CREATE TABLE RC_CREDIARIO_PARC (
    CD_CTR              INT PRIMARY KEY,
    CD_EMP              INT NOT NULL,
    CD_CLI              INT NOT NULL,
    VLR_PARC            NUMERIC(15,2) NOT NULL,
    SLD_PARC_CRED       NUMERIC(15,2) NOT NULL
);

CREATE TABLE BC_CONTAS (
    CD_EMP              INT NOT NULL,
    CD_CNT              INT NOT NULL,
    TP_CNT              INT NOT NULL,
    STS_CNT             INT NOT NULL,
    CNT_CX_PD           INT NOT NULL,
    PRIMARY KEY (CD_EMP, CD_CNT)
);

CREATE TABLE BC_CONTAS_PRC_GRP_ECON (
    CD_EMP              INT NOT NULL,
    CD_CNT              INT NOT NULL,
    CD_GRP_ECON         INT NOT NULL
);

CREATE TABLE PRC_GRP_ECON_PRC_FILIAL (
    CD_EMP              INT NOT NULL,
    CD_GRP_ECON         INT NOT NULL,
    CD_FILIAL           INT NOT NULL
);

-- Document code under which the credits of each type (ETipoCredito) are recorded.
CREATE TABLE RC_DOC (
    TP_DOC              INT PRIMARY KEY,
    CD_DOC              INT NOT NULL
);
INSERT INTO RC_DOC (TP_DOC, CD_DOC) VALUES (1, 1);
INSERT INTO RC_DOC (TP_DOC, CD_DOC) VALUES (6, 6);
INSERT INTO RC_DOC (TP_DOC, CD_DOC) VALUES (12, 12);

CREATE TABLE RC_CRED (
    CD_DP_LANC          INT IDENTITY(1,1) PRIMARY KEY,
    CD_EMP              INT NOT NULL,
    CD_FILIAL           INT NOT NULL,
    CD_RC_DEB           INT NOT NULL,
    CD_DOC              INT NOT NULL,
    TP_DOC              INT NOT NULL,
    CD_CNT              INT NOT NULL,
    CD_USU              INT NOT NULL,
    DT_PAG              DATETIME NOT NULL,
    VL_PGTO             NUMERIC(15,2) NOT NULL,
    VL_JUR              NUMERIC(15,2) NOT NULL,
    VL_DESC             NUMERIC(15,2) NOT NULL,
    HIST                VARCHAR(100),
    TP_LANC             INT NOT NULL
);

CREATE TABLE BC_LANC (
    CD_BC_LANC          INT IDENTITY(1,1) PRIMARY KEY,
    CD_EMP              INT NOT NULL,
    CD_CNT              INT NOT NULL,
    CD_DOC              INT NOT NULL,
    CD_TP_LANC          INT NOT NULL,
    TP_LANC             INT NOT NULL,
    HIST_LANC           VARCHAR(100),
    CD_USU              INT NOT NULL,
    DT_CAD              DATETIME NOT NULL,
    DT_LANCTO           DATETIME NOT NULL,
    SLD_INI             NUMERIC(15,2) NOT NULL,
    VLR_LANC            NUMERIC(15,2) NOT NULL
);

CREATE TABLE RC_CRED_BC_LANC (
    CD_EMP              INT NOT NULL,
    CD_FILIAL           INT NOT NULL,
    CD_RC_DEB           INT NOT NULL,
    CD_DP_LANC          INT NOT NULL,
    CD_BC_LANC          INT NOT NULL
);

CREATE TABLE CHQ_EMI (
    CD_EMI              INT IDENTITY(1,1) PRIMARY KEY,
    CD_EMP              INT NOT NULL,
    CD_FILIAL           INT NOT NULL,
    CGC_CPF             VARCHAR(20) NOT NULL,
    NM_EMI              VARCHAR(60)
);

CREATE TABLE CHQ_LANC_CPL (
    CD_CHQ              INT IDENTITY(1,1) PRIMARY KEY,
    CD_EMP              INT NOT NULL,
    CD_FILIAL           INT NOT NULL,
    CD_CNT              INT NOT NULL,
    CD_EMI              INT NOT NULL,
    CD_CLI              INT NOT NULL,
    CD_USU              INT NOT NULL,
    NR_CHQ              VARCHAR(20) NOT NULL,
    CGCCPF              VARCHAR(20) NOT NULL,
    NM_EMIT             VARCHAR(60) NOT NULL,
    VLR_CHQ             NUMERIC(15,2) NOT NULL
);

CREATE TABLE CHQ_LANC (
    CD_CHQ_LANC         INT IDENTITY(1,1) PRIMARY KEY,
    ANO                 INT NOT NULL,
    CD_EMP              INT NOT NULL,
    CD_FILIAL           INT NOT NULL,
    CD_USU              INT NOT NULL,
    CD_CNT              INT NOT NULL,
    DT_CAD              DATETIME NOT NULL,
    DT_RECEB            DATETIME NOT NULL,
    HIST_LANC           VARCHAR(100),
    VLR_LANC            NUMERIC(15,2) NOT NULL
);

CREATE TABLE CHQ_LANC_CHQ_LANC_CPL (
    ANO                 INT NOT NULL,
    CD_EMP              INT NOT NULL,
    CD_CHQ_LANC         INT NOT NULL,
    CD_CHQ              INT NOT NULL
);

CREATE TABLE BC_LANC_CHQ_LANC (
    ANO                 INT NOT NULL,
    CD_EMP              INT NOT NULL,
    CD_BC_LANC          INT NOT NULL,
    CD_CHQ_LANC         INT NOT NULL
);

CREATE TABLE RC_CREDIARIO_PARC_CRED (
    CD_CTR_CRED         INT IDENTITY(1,1) PRIMARY KEY,
    CD_CTR              INT NOT NULL,
    CD_EMP              INT NOT NULL,
    CD_FILIAL           INT NOT NULL,
    CD_DOC              INT NOT NULL,
    VLR_CRED            NUMERIC(15,2) NOT NULL,
    DT_CRED             DATETIME NOT NULL
);

CREATE TABLE RC_CREDIARIO_PARC_CRED_BC_LANC (
    CD_CTR              INT NOT NULL,
    CD_CTR_CRED         INT NOT NULL,
    CD_EMP              INT NOT NULL,
    CD_BC_LANC          INT NOT NULL
);

-- Payment control: STS_PGTO 0 stands, 1 reversed (estornado) by CD_USU_EST on DT_ULT_ALT.
CREATE TABLE RC_PGTO_PDV (
    CD_CTR_PGTO         INT IDENTITY(1,1) PRIMARY KEY,
    CD_EMP              INT NOT NULL,
    CD_FILIAL           INT NOT NULL,
    CD_USU              INT NOT NULL,
    DT_PGTO             DATETIME NOT NULL,
    STS_PGTO            INT NOT NULL,
    HASH_PROTOCOLO      VARCHAR(32) NOT NULL,
    DT_ULT_ALT          DATETIME,
    CD_USU_EST          INT,
    HIST_EST            VARCHAR(100)
);

CREATE TABLE RC_PGTO_PDV_RC_CRED (
    CD_CTR_PGTO         INT NOT NULL,
    CD_EMP              INT NOT NULL,
    CD_FILIAL           INT NOT NULL,
    CD_RC_DEB           INT NOT NULL,
    CD_DP_LANC          INT NOT NULL
);

CREATE TABLE RC_PGTO_PDV_RC_CREDIARIO_PARC_CRED (
    CD_CTR_PGTO         INT NOT NULL,
    CD_CTR              INT NOT NULL,
    CD_CTR_CRED         INT NOT NULL
);

-- Items returned by a payment, an invoice (CD_RC_DEB, CD_FILIAL) or a purchase (CD_CTR).
CREATE TABLE RC_PGTO_PDV_ITENS_PAGOS (
    CD_CTR_PGTO         INT NOT NULL,
    CD_RC_DEB           INT NOT NULL,
    CD_FILIAL           INT NOT NULL,
    NR_FATURA           VARCHAR(20),
    CD_CTR              VARCHAR(20),
    VLR_TOTAL           NUMERIC(15,2) NOT NULL,
    VLR_TOTAL_COM_JURO  NUMERIC(15,2) NOT NULL,
    VLR_DESCONTO        NUMERIC(15,2) NOT NULL,
    VLR_JURO            NUMERIC(15,2) NOT NULL,
    VLR_PAGO            NUMERIC(15,2) NOT NULL,
    VLR_SALDO           NUMERIC(15,2) NOT NULL,
    CD_CTR_CRED         INT NOT NULL
);

-- Credit notes: STS_NCC 0 open, 9 cancelled by the reversal of the payment that made it.
CREATE TABLE PDV_VD_DEV_NCC (
    CD_CTR_NCC          INT IDENTITY(1,1) PRIMARY KEY,
    CD_EMP              INT NOT NULL,
    CD_FILIAL           INT NOT NULL,
    CD_CLI              INT NOT NULL,
    CD_USU              INT NOT NULL,
    TIPO_NCC            INT NOT NULL,
    STS_NCC             INT NOT NULL,
    VLR_NCC             NUMERIC(15,2) NOT NULL
);

-- Debt (CD_EMP, CD_FILIAL, CD_RC_DEB) or installment (CD_CTR) an NCC was made for, and by which
-- payment.
CREATE TABLE PDV_VD_DEV_NCC_DEB (
    CD_CTR_NCC          INT NOT NULL,
    CD_CTR_PGTO         INT NOT NULL,
    CD_EMP              INT,
    CD_FILIAL           INT,
    CD_RC_DEB           INT,
    CD_CTR              INT
);
